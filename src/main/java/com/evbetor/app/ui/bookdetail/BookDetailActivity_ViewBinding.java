/*
 * Connects fourteen view fields of BookDetailActivity to the views with matching ids, and clears
 * them again in unbind. The fields cover the toolbar, author, category, cover with its shadow and
 * background, rating bar and count, read and add buttons, list, status, word count and collapsing
 * layout. No click listeners are set here, so unbind only nulls fields.
 */
package com.evbetor.app.ui.bookdetail;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;
import com.evbetor.app.widget.ShadowLayout;

public class BookDetailActivity_ViewBinding implements Unbinder {
  private BookDetailActivity target;

  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // Uses the window's decor view as the search root, so the ids are found only once the
    // activity's layout is in the window.
    this(target, target.getWindow().getDecorView());
  }

  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type. A layout change that drops or retypes a view therefore fails at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_detail_author, "field 'mAuthorView'", TextView.class);
    target.mCategoryView = Utils.findRequiredViewAsType(source, R.id.book_detail_category, "field 'mCategoryView'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_detail_cover, "field 'mCoverView'", ImageView.class);
    // Requires the cover shadow view to be the app's own ShadowLayout class, not a plain layout.
    target.mShadowLayout = Utils.findRequiredViewAsType(source, R.id.book_detail_cover_shadow, "field 'mShadowLayout'", ShadowLayout.class);
    target.mCoverBackgroundView = Utils.findRequiredViewAsType(source, R.id.book_detail_cover_bg, "field 'mCoverBackgroundView'", ImageView.class);
    target.mRatingView = Utils.findRequiredViewAsType(source, R.id.book_detail_rating, "field 'mRatingView'", RatingBar.class);
    target.mRatingNumberView = Utils.findRequiredViewAsType(source, R.id.book_detail_rating_number, "field 'mRatingNumberView'", TextView.class);
    target.mButtonRead = Utils.findRequiredViewAsType(source, R.id.book_detail_read, "field 'mButtonRead'", Button.class);
    target.mButtonAdd = Utils.findRequiredViewAsType(source, R.id.book_detail_add, "field 'mButtonAdd'", Button.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.book_detail_list, "field 'mListView'", RecyclerView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.book_detail_status, "field 'mStatusView'", TextView.class);
    target.mWordsView = Utils.findRequiredViewAsType(source, R.id.book_detail_words, "field 'mWordsView'", TextView.class);
    target.mCollapsingLayout = Utils.findRequiredViewAsType(source, R.id.collapsingLayout, "field 'mCollapsingLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    BookDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be released while the activity object lives on.
    target.mToolbar = null;
    target.mAuthorView = null;
    target.mCategoryView = null;
    target.mCoverView = null;
    target.mShadowLayout = null;
    target.mCoverBackgroundView = null;
    target.mRatingView = null;
    target.mRatingNumberView = null;
    target.mButtonRead = null;
    target.mButtonAdd = null;
    target.mListView = null;
    target.mStatusView = null;
    target.mWordsView = null;
    target.mCollapsingLayout = null;
  }
}
