/*
 * Wraps the generated BookApi and two SharedPreferences files behind one object for the whole
 * application. Every server call passes through unwrap, which turns transport and server failures
 * into the app's exceptions and emits only the data. Login and register then store the token and
 * the user, while bindPhone and userInfo overwrite the stored user. Every call except checkUpdate
 * leaves scheduling to its caller, so callers subscribe on a background scheduler themselves.
 */
package com.evbetor.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.data.pojo.Book;
import com.evbetor.app.data.pojo.Chapter;
import com.evbetor.app.data.pojo.Record;
import com.evbetor.app.data.pojo.Result;
import com.evbetor.app.data.pojo.Session;
import com.evbetor.app.data.pojo.Surplus;
import com.evbetor.app.data.pojo.Update;
import com.evbetor.app.data.pojo.User;
import com.evbetor.app.exception.NetworkException;
import com.evbetor.app.exception.UnknowException;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's data: the stored login and settings, and the book server's calls as Observables. A
 * failed connection arrives as NetworkException, a refused request as UnknowException with the
 * server's message.
 */
public class DataRepository implements UpdateService {

    /**
     * Replaced whenever from receives a different application context object; access is guarded by
     * from's synchronization.
     */
    private static DataRepository instance;

    private final Context context;
    /**
     * Holds the token and the user as JSON, and clearing it is all that logout does.
     */
    private final SharedPreferences account;
    private final Preferences preferences;
    private final Gson gson = new Gson();
    private final BookApi api;

    private DataRepository(Context context) {
        this.context = context;
        account = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        // Account and settings live in separate files, so the clear in logout leaves the settings
        // alone.
        preferences = new Preferences(context.getSharedPreferences("preference", Context.MODE_PRIVATE));
        api = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(BookApi.class);
    }

    /** One instance for the application. */
    public static synchronized DataRepository from(Context context) {
        // The application context is kept instead of the caller's, so the instance does not hold
        // on to any screen.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DataRepository(app);
        }
        return instance;
    }

    public Preferences preferences() {
        return preferences;
    }

    public boolean isLoggedIn() {
        // Logged in means a non-empty stored token; the stored user is not checked.
        return !TextUtils.isEmpty(token());
    }

    /** The stored user, or null when logged out. */
    public User getUser() {
        return gson.fromJson(account.getString("user", null), User.class);
    }

    public void logout() {
        account.edit().clear().apply();
    }

    private String token() {
        return account.getString("token", null);
    }

    private void saveUser(User user) {
        account.edit().putString("user", gson.toJson(user)).apply();
    }

    private User saveSession(Session session) {
        // Token and user go in one edit so they are written together; apply writes to disk in the
        // background, but reads see the new values at once.
        account.edit().putString("token", session.token).putString("user", gson.toJson(session.user)).apply();
        return session.user;
    }

    private static <T> Observable<T> unwrap(Observable<Result<T>> call) {
        // A failure before any reply arrives is wrapped first: an IOException means no connection
        // and becomes NetworkException, and anything else, such as an HTTP error status or
        // unparsable JSON, becomes UnknowException with the cause's message. A reply with code 0
        // then emits its data, which may be null, and any other code, for example 3, fails with
        // UnknowException carrying the server's msg.
        return call.onErrorResumeNext(e -> Observable.error(e instanceof IOException
                        ? new NetworkException("网络连接失败", e) : new UnknowException(e.getMessage(), e)))
                .flatMap(result -> result.code == 0
                        ? Observable.just(result.data) : Observable.<T>error(new UnknowException(result.msg)));
    }

    public Observable<User> login(String mobile, String password) {
        // saveSession runs only after unwrap has accepted the reply, so a refused login leaves the
        // stored account unchanged.
        return unwrap(api.login(mobile, password)).map(this::saveSession);
    }

    public Observable<User> register(String mobile, String password, String nickname, String code) {
        return unwrap(api.register(mobile, password, nickname, code)).map(this::saveSession);
    }

    public Observable<Object> sendCode(String mobile) {
        return unwrap(api.sendCode(mobile));
    }

    public Observable<Object> changePassword(String mobile, String code, String password) {
        return unwrap(api.changePassword(mobile, code, password));
    }

    public Observable<User> bindPhone(String mobile, String code) {
        // Sends the current token, and doOnNext replaces the stored user with the server's updated
        // copy before the subscriber receives it.
        return unwrap(api.bindPhone(token(), mobile, code)).doOnNext(this::saveUser);
    }

    public Observable<User> userInfo() {
        return unwrap(api.user(token())).doOnNext(this::saveUser);
    }

    public Observable<Surplus> surplus() {
        return unwrap(api.surplus(token()));
    }

    public Observable<List<Book>> bookshelf() {
        return unwrap(api.bookshelf(token()));
    }

    /** Books the server recommends; it has some for an empty shelf. */
    public Observable<List<Book>> pushBooks() {
        return unwrap(api.pushBooks(token()));
    }

    public Observable<Object> deleteBooks(Collection<Integer> ids) {
        // ids are joined with commas, so {3, 8} is sent as 3,8 and an empty collection sends an
        // empty string.
        return unwrap(api.deleteBooks(token(), TextUtils.join(",", ids)));
    }

    public Observable<List<Chapter>> chapters(int bookId) {
        return unwrap(api.chapters(bookId));
    }

    /** A logged-in reader's fetch puts the book on the shelf and in the read log. */
    public Observable<Chapter> chapter(int bookId, int chapterId) {
        return unwrap(api.chapter(token(), bookId, chapterId));
    }

    public Observable<List<Record>> rechargeLog() {
        // The three logs share one endpoint and differ only in the path segment.
        return unwrap(api.log("recharge", token()));
    }

    public Observable<List<Record>> expenseLog() {
        return unwrap(api.log("expense", token()));
    }

    public Observable<List<Record>> readLog() {
        return unwrap(api.log("read", token()));
    }

    public Observable<Object> feedback(String text) {
        return unwrap(api.feedback(token(), text));
    }

    /** Runs on the io scheduler itself, since its caller is no presenter. */
    @Override
    public Observable<Update> checkUpdate() {
        return unwrap(api.checkUpdate()).subscribeOn(Schedulers.io());
    }
}
