/*
 * Declares the server endpoints, and Retrofit generates their implementation inside
 * DataRepository. Every call answers with a Result envelope wrapped in an Observable, and all
 * calls except the update check post form-encoded fields. Calls made on a user's behalf carry the
 * stored token as a form field, not as a header.
 */
package com.evbetor.app.data;

import com.evbetor.app.data.pojo.Book;
import com.evbetor.app.data.pojo.Chapter;
import com.evbetor.app.data.pojo.Record;
import com.evbetor.app.data.pojo.Result;
import com.evbetor.app.data.pojo.Session;
import com.evbetor.app.data.pojo.Surplus;
import com.evbetor.app.data.pojo.Update;
import com.evbetor.app.data.pojo.User;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/** The book server's calls; a null field is left out of the form. */
interface BookApi {

    /**
     * Both login and register return a Session, and DataRepository stores its token for all later
     * calls.
     */
    @FormUrlEncoded @POST("api/login")
    Observable<Result<Session>> login(@Field("mobile") String mobile, @Field("password") String password);

    @FormUrlEncoded @POST("api/register")
    Observable<Result<Session>> register(@Field("mobile") String mobile, @Field("password") String password,
            @Field("nickname") String nickname, @Field("code") String code);

    /**
     * Asks the server to send a verification code to mobile; that code is later passed to
     * register, changePassword or bindPhone.
     */
    @FormUrlEncoded @POST("api/sms")
    Observable<Result<Object>> sendCode(@Field("mobile") String mobile);

    @FormUrlEncoded @POST("api/password")
    Observable<Result<Object>> changePassword(@Field("mobile") String mobile, @Field("code") String code,
            @Field("password") String password);

    @FormUrlEncoded @POST("api/bind")
    Observable<Result<User>> bindPhone(@Field("token") String token, @Field("mobile") String mobile,
            @Field("code") String code);

    @FormUrlEncoded @POST("api/user")
    Observable<Result<User>> user(@Field("token") String token);

    @FormUrlEncoded @POST("api/surplus")
    Observable<Result<Surplus>> surplus(@Field("token") String token);

    @FormUrlEncoded @POST("api/shelf")
    Observable<Result<List<Book>>> bookshelf(@Field("token") String token);

    @FormUrlEncoded @POST("api/push")
    Observable<Result<List<Book>>> pushBooks(@Field("token") String token);

    /**
     * ids is a comma-joined list, for example 3,8,12.
     */
    @FormUrlEncoded @POST("api/shelf/delete")
    Observable<Result<Object>> deleteBooks(@Field("token") String token, @Field("ids") String ids);

    /**
     * The chapter list needs no token; only the book id is sent.
     */
    @FormUrlEncoded @POST("api/chapters")
    Observable<Result<List<Chapter>>> chapters(@Field("book") int bookId);

    /**
     * Fetches one chapter of the book, and the token identifies the reader.
     */
    @FormUrlEncoded @POST("api/chapter")
    Observable<Result<Chapter>> chapter(@Field("token") String token, @Field("book") int bookId,
            @Field("chapter") int chapterId);

    /** kind is recharge, expense or read. */
    @FormUrlEncoded @POST("api/log/{kind}")
    Observable<Result<List<Record>>> log(@Path("kind") String kind, @Field("token") String token);

    @FormUrlEncoded @POST("api/feedback")
    Observable<Result<Object>> feedback(@Field("token") String token, @Field("text") String text);

    /**
     * The only GET call, sent with no parameters and no token.
     */
    @GET("api/update")
    Observable<Result<Update>> checkUpdate();
}
