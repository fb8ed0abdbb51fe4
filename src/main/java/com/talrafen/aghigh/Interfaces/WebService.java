/*
 * Declares the app's HTTP API as a Retrofit interface, and Retrofit builds the implementation at
 * runtime. Each method describes one POST request to the same script path. Arguments become form
 * fields, or multipart parts for uploads, and each field's name on the wire comes from its
 * annotation. The reply body is converted into one of the nested ServiceHelper types. Because
 * every call shares one path, the field values, chiefly action and step, are all that set one
 * request apart from another. Each method returns an RxJava Observable, which sends its request
 * only when subscribed and sends it again on every new subscription.
 */
package com.talrafen.aghigh.Interfaces;

import com.talrafen.aghigh.Service.ServiceHelper;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface WebService {


    String SERVICE_BASE_URL = "https://service.example";
    /**
     * The path starts with a slash, so Retrofit resolves it against the base URL's host and drops
     * any path the base URL carries. Changing it moves every endpoint at once.
     */
    String REST_OF_URL = "/service/index.php";

    /**
     * Form-encoded POST with only action and key. Retrofit writes the fields in parameter order,
     * and a null argument leaves its field out of the body instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.GetOstan> getOstan(
            @Field("action") String action,
            @Field("key") String key         );
    /**
     * Sends the same action and key pair plus a title. The caller supplies the action, so this
     * method only fixes which fields go out and which type the reply is parsed into.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.geoLocation> getlatlng(
            @Field("action") String action,
            @Field("key") String key,
            @Field("title") String title);
    /**
     * start and end are sent as plain strings, so any range check or number formatting has to
     * happen in the caller.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.GetNews> getnews(
            @Field("key") String key,
            @Field("step") String step,
            @Field("action") String action,
            @Field("start") String start,
            @Field("end") String end);
    /**
     * Has the same field set as getOstan and differs only in the reply type, so the action value
     * passed decides what the server answers.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.GetAboutUs> getAbout(
            @Field("action") String action,
            @Field("key") String key         );

    /**
     * Sends both a profile id and a user id as strings. Swapping the two arguments still compiles,
     * so callers must follow the declared order.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> setFollow(
            @Field("key") String key,
            @Field("action") String action,
            @Field("step") String step,
            @Field("profileid") String profileid,
            @Field("userid") String userid      );
    /**
     * Sends exactly the field names of setFollow in the same order, so only the action and step
     * values the caller passes can make the two requests differ.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> checkFollow(
            @Field("key") String key,
            @Field("action") String action,
            @Field("step") String step,
            @Field("profileid") String profileid,
            @Field("userid") String userid      );
    /**
     * The widest listing query, with twenty string fields. Java parameter names don't always match
     * the wire names: mostview is sent as most_view, cpulpit as celebrities_pulpit and nextmon as
     * next_month. Renaming a parameter never changes the request, but editing an annotation does.
     * Passing null for a filter leaves that field out entirely.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.allListHeiat> getHeiat(
            @Field("action") String action,
            @Field("key") String key,
            @Field("step") String step,
            @Field("province") String province,
            @Field("tonight") String tonight,
            @Field("most_view") String mostview,
            @Field("populer") String populer,
            @Field("celebrities_pulpit") String cpulpit,
            @Field("celebrities_madhad") String cmadhadh,
            @Field("zone") String zone     ,
            @Field("lat") String lat       ,
            @Field("lng") String lng       ,
            @Field("nearest") String nearest,
            @Field("search") String search  ,
            @Field("next_week") String nextweek,
            @Field("next_month") String nextmon ,
            @Field("event") String event,
            @Field("moed") String moed   ,
            @Field("start") String start,
            @Field("end") String end     );
    /**
     * Sends only the location and range subset of getHeiat's fields and parses into the same
     * allListHeiat type, so callers can share result handling between the two.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.allListHeiat> getWithoutLimitHeiat(
            @Field("action") String action,
            @Field("key") String key,
            @Field("step") String step,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("nearest") String nearest,
            @Field("start") String start,
            @Field("end") String end
    );
    /**
     * A two-field form like getOstan, with the reply parsed into GetImagese.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.GetImagese> getImage(
            @Field("action") String action,
            @Field("key") String key         );
    /**
     * The same pair of fields again, with the reply parsed into GetEvent.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.GetEvent> getEvent(
            @Field("action") String action,
            @Field("key") String key         );
    /**
     * Sends only the search text and the start/end range, leaving out every filter field that
     * getHeiat adds, and parses into allListHeiat.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.allListHeiat> getSearchHeiat(
            @Field("action") String action,
            @Field("key") String key,
            @Field("step") String step,
            @Field("search") String search,
            @Field("start") String start,
            @Field("end") String end
    );
    /**
     * Requests a single item by postId, sends userid alongside it, and parses the reply into
     * getPost.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.getPost> getOnePost(
            @Field("key") String key,
            @Field("step") String step,
            @Field("action") String action,
            @Field("postId") String postId,
            @Field("userid") String userid);
    /**
     * Reads user data into editprofile. EditProfile below sends the same kinds of values back as
     * separate fields.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.editprofile> getuserinfo(
            @Field("action") String action,
            @Field("key") String key,
            @Field("step") String step,
            @Field("userid") String userid);
    /**
     * Sends every profile field in one request. Any argument passed as null is dropped from the
     * body, so that field is absent rather than empty.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> EditProfile
            (
                    @Field("action") String action,
                    @Field("key") String key,
                    @Field("step") String step,
                    @Field("name") String name,
                    @Field("nickname") String nickname,
                    @Field("sex") String sex,
                    @Field("email") String email,
                    @Field("birthdate") String birthdate,
                    @Field("province") String province,
                    @Field("bio") String bio,
                    @Field("website") String website,
                    @Field("orgEmail") String orgEmail,
                    @Field("phone") String phone,
                    @Field("sms") String sms,
                    @Field("heiatTitle") String heiatTitle,
                    @Field("heiatAddress") String heiatAddress,
                    @Field("heiatOwner") String heiatOwner,
                    @Field("heiatDate") String heiatDate,
                    @Field("heiatLat") String heiatLat,
                    @Field("heiatLon") String heiatLon,
                    @Field("userid") String userid
            );

    @Multipart
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> uploadAvatrImage(
            @Part("key") RequestBody key,
            @Part("step") RequestBody step,
            @Part("action") RequestBody action,
            @Part("userid") RequestBody userid,
            @Part MultipartBody.Part file);
    /**
     * Sends both profileid and userid as strings, as setFollow does, so argument order matters to
     * callers.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.getListMyPost> getlistmyPost
            (
            @Field("key") String key,
           @Field("step") String step,
           @Field("action") String action,
           @Field("start") String start,
           @Field("end") String end,
           @Field("type") String type,
           @Field("userid") String userid,
           @Field("profileid") String profileid
            );
    /**
     * Sends keyword together with userid and parses the reply into SearchResult.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.SearchResult> Search
    (
            @Field("key") String key,
            @Field("action") String action,
            @Field("step") String step,
            @Field("keyword") String keyword,
            @Field("userid") String userid
    );
    /**
     * Unlike most methods here, key is the last parameter. Callers must follow this signature
     * rather than the usual key-first pattern.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.SearchMadahType> searchMadah
    (@Field("action") String action,
     @Field("step") String step,
     @Field("userid") String userid,
     @Field("type") String type,
     @Field("keyword") String keyword,
     @Field("key") String key);

    /**
     * Upload with an attached file. The text values are RequestBody parts, and the file part
     * brings its own name.
     */
    @Multipart
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> sendPost(
            @Part("key") RequestBody key,
            @Part("step") RequestBody step,
            @Part("action") RequestBody action,
            @Part("userid") RequestBody userid,
            @Part("title") RequestBody title,
            @Part("detail") RequestBody detail,
            @Part("tag") RequestBody tag,
            @Part("area") RequestBody area,
            @Part MultipartBody.Part file);

    /**
     * The same request as sendPost without the file part, so a request with no attachment needs no
     * placeholder file.
     */
    @Multipart
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> sendPost2(
            @Part("key") RequestBody key,
            @Part("step") RequestBody step,
            @Part("action") RequestBody action,
            @Part("userid") RequestBody userid,
            @Part("title") RequestBody title,
            @Part("detail") RequestBody detail,
            @Part("tag") RequestBody tag,
            @Part("area") RequestBody area);

    /**
     * Sends type, itemid and userid and parses the reply into StringResult, the reply type shared
     * by most calls in this interface.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> liker
    (
            @Field("key") String key,
            @Field("action") String action,
            @Field("type") String type,
            @Field("itemid") String itemid,
            @Field("userid") String userid
    );

    /**
     * Paged by start and end like getnews, but scoped to one itemid.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.commentList> listComment
            (@Field("action") String action,
             @Field("key") String key,
             @Field("start") String start,
             @Field("end") String end,
             @Field("itemid") String itemid,
             @Field("userid") String userid);
    /**
     * The comment text goes in a form field, so Retrofit URL-encodes it and callers pass the text
     * raw.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> sendComment
            (@Field("action") String action,
             @Field("key") String key,
             @Field("comment") String comment,
             @Field("itemid") String itemid,
             @Field("userid") String userid);

    /**
     * Identifies the target only through the itemid and userid strings, together with the step and
     * action values the caller passes.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> delete
            (
             @Field("key") String key,
             @Field("action") String action,
             @Field("step") String step,
             @Field("userid") String userid,
             @Field("itemid") String itemid
            );
    /**
     * Sends a code together with a userid. sendCodeForChangePassword, by contrast, identifies the
     * user by mobile.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> sendCodeSMS
            (
             @Field("action") String action,
             @Field("key") String key,
             @Field("step") String step,
             @Field("code") String code,
             @Field("userid") String userid
            );
    /**
     * Sends the mobile number together with the code, in the order mobile, code, step, action,
     * key.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> sendCodeForChangePassword
            (
                    @Field("mobile") String mobile,
                    @Field("code") String code,
                    @Field("step") String step,
                    @Field("action") String action,
                    @Field("key") String key
            );
    /**
     * Sends only the mobile number, with no code. sendCodeForChangePassword above sends the same
     * mobile plus a code.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> getCodeForChangePassword
            (
                    @Field("mobile") String mobile,
                    @Field("step") String step,
                    @Field("action") String action,
                    @Field("key") String key
            );
    /**
     * Has the same field names as getCodeForChangePassword, but mobile comes last here, so
     * positional callers must check the order.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> reSendCodeSMS
            (
             @Field("action") String action,
             @Field("key") String key,
             @Field("step") String step,
             @Field("mobile")String mobile
            );
    /**
     * userid is a primitive long here, unlike the String ids elsewhere. Retrofit turns it into
     * text, so 42 is sent as "42", and because it can't be null the field is always in the body.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> changePassword
            (
             @Field("userid") long id,
             @Field("password") String password,
             @Field("step") String step,
             @Field("type") String type,
             @Field("action") String action,
             @Field("key") String key
            );
    /**
     * Both ids are primitive longs, so neither field can be left out the way a null String field
     * would be.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> deleteMessage
    (
            @Field("userid") long userId,
            @Field("id") long messageId,
            @Field("step") String step,
            @Field("action") String action,
            @Field("key") String key
    );
    /**
     * Paged by start and end for one userid, with the reply parsed into getListsocial.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.getListsocial> getlistsocial(
            @Field("key") String key,
            @Field("step") String step,
            @Field("action") String action,
            @Field("start") String start,
            @Field("end") String end,
            @Field("userid") String userid);

    /**
     * Sends the token string with a long userid. As in changePassword, the id field is always
     * present.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.StringResult> sendToken(
            @Field("userid") long userId,
            @Field("token") String token,
            @Field("type") String type,
            @Field("action") String action,
            @Field("key") String key);
    /**
     * Sends action, key, step and userid and parses the reply into followerList.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.followerList> listItemFollower
            (@Field("action") String action,
             @Field("key") String key,
             @Field("step") String step,
             @Field("userid") String userid);

    /**
     * Sends mobile, name, province and registerFrom and parses the reply into typeUser.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.typeUser> getUserId(
            @Field("action") String action,
            @Field("key") String key,
            @Field("step") String step,
            @Field("mobile") String mobile,
            @Field("name") String name,
            @Field("province") String province,
            @Field("registerFrom") String registerFrom
    );
    /**
     * A twenty-five-field form. The flag fields such as khaharan and parking are plain strings, so
     * the caller decides their value format.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.sabtHeiat> RegisterHeiat(
            @Field("action") String action,
            @Field("key") String key,
            @Field("step") String step,
            @Field("title") String title,
            @Field("province") String province,
            @Field("zone") String zone,
            @Field("event") String event,
            @Field("fromdate") String fromdate,
            @Field("todate") String todate,
            @Field("fromtime") String fromtime,
            @Field("totime") String totime,
            @Field("madhad") String madhad,
            @Field("speaker") String speaker,
            @Field("bus_metro_station") String bus_metro_station,
            @Field("address") String address,
            @Field("detail") String detail,
            @Field("lat") String lat,
            @Field("lon")String lon,
            @Field("khaharan")String khaharan,
            @Field("parking")String parking,
            @Field("sofreehsan")String sofreehsan,
            @Field("mahd")String mahd,
            @Field("charity")String charity,
            @Field("security")String security,
            @Field("saferoom")String saferoom

    );
    /**
     * Has getHeiat's fields minus next_week, next_month, event and moed. Because null arguments
     * are left out, calling getHeiat with those four set to null sends the same fields in the same
     * order as this method.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.allListHeiat> getHeiatSearch(
            @Field("action") String action,
            @Field("key") String key,
            @Field("step") String step,
            @Field("province") String province,
            @Field("tonight") String tonight,
            @Field("most_view") String mostview,
            @Field("populer") String populer,
            @Field("celebrities_pulpit") String cpulpit,
            @Field("celebrities_madhad") String cmadhadh,
            @Field("zone") String zone     ,
            @Field("lat") String lat       ,
            @Field("lng") String lng       ,
            @Field("nearest") String nearest,
            @Field("search") String search  ,
            @Field("start") String start,
            @Field("end") String end);
    /**
     * Sends a slider field plus start and end, and parses into allListHeiat like the other listing
     * calls.
     */
    @FormUrlEncoded
    @POST(REST_OF_URL)
    Observable<ServiceHelper.allListHeiat> getHeiatSlider(
            @Field("action") String action,
            @Field("key") String key,
            @Field("step") String step,
            @Field("slider") String slider,
            @Field("start") String start,
            @Field("end") String end);

}
