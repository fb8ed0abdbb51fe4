/*
 * Issues the app's server calls here as RxJava streams. Each public method gets a service from
 * ServiceFactory and calls one endpoint with KEY and fixed action strings. The request runs on a
 * newly created thread, and the result reaches the caller's Observer on the Android main thread.
 * Most request data is not passed in but read at call time from shared static state: UserId,
 * ItemId, ItemIdDelete and ImageFile here, plus static fields and getInctance() singletons of the
 * model classes, so callers must fill those first. Multipart uploads build their parts through
 * getRequest and getFilePart, and the nested classes name the typed result each Observer receives.
 */
package com.talrafen.aghigh.Service;

import android.support.v4.util.Pair;

import com.talrafen.aghigh.Activity.SearchSocialActivity;
import com.talrafen.aghigh.Model.AboutUs;
import com.talrafen.aghigh.Model.Check;
import com.talrafen.aghigh.Model.CommentModel;
import com.talrafen.aghigh.Model.DataRegisterHeiat;
import com.talrafen.aghigh.Model.EditProfile;
import com.talrafen.aghigh.Model.Event;
import com.talrafen.aghigh.Model.FilterHeiat;
import com.talrafen.aghigh.Model.FollowerModel;
import com.talrafen.aghigh.Model.Heiat;
import com.talrafen.aghigh.Model.ImageSlider;
import com.talrafen.aghigh.Model.LatLng;
import com.talrafen.aghigh.Model.ListComment;
import com.talrafen.aghigh.Model.ListHeiat;
import com.talrafen.aghigh.Model.MyPosts;
import com.talrafen.aghigh.Model.News;
import com.talrafen.aghigh.Model.Offer;
import com.talrafen.aghigh.Model.Ostan;
import com.talrafen.aghigh.Model.RegisterStep;
import com.talrafen.aghigh.Model.SearchItem;
import com.talrafen.aghigh.Model.SearchMadah;
import com.talrafen.aghigh.Model.SendPost;
import com.talrafen.aghigh.Model.TypeUser;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ServiceHelper {
    /**
     * Image sent by uploadParentAvatar as the uploaded_file part; it must be assigned before that
     * call, since getFilePart reads its contents and name while building the request.
     */
    public static File ImageFile;
    public static String Type;
    /**
     * Sent with most requests and read at call time, so a new value only affects calls made after
     * it is assigned.
     */
    public static String UserId;
    /**
     * Read only by setLiker.
     */
    public static String ItemId;
    /**
     * Read only by deletePost; it starts as an empty string and is never reset here, so it keeps
     * the last assigned id until reassigned.
     */
    public static String ItemIdDelete = "";
    /**
     * Sent with every request: as a plain argument in most calls, or wrapped as a form part by
     * getRequest in the multipart calls.
     */
    private static  String KEY = "YOUR_API_KEY";
    /**
     * Requests the literal "province" action; the Observer receives GetOstan, whose payload is a
     * list of Ostan.
     */
    public static void getOstan(Observer<? super ServiceHelper.GetOstan> subscriber) {
        ServiceFactory.createWebService(Ostan.class)
                .getOstan("province",KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * The keyword is not a parameter: it is read from SearchSocialActivity's companion at call
     * time, so it must be set there first; page is forwarded as given, alongside UserId.
     */
    public static void SearchMadah(Observer<? super ServiceHelper.SearchMadahType> subscriber,String page) {
        ServiceFactory.createWebService(SearchMadah.class)
                .searchMadah("page","search",UserId,page, SearchSocialActivity.Companion.getKeyword(),KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The window is read from the static News.start and News.end rather than passed in, so callers
     * change those fields between calls to get other items.
     */
    public static void getnews(Observer<? super ServiceHelper.GetNews> subscriber) {
        ServiceFactory.createWebService(News.class)
                .getnews(KEY,"list","news", News.start, News.end)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Looks up a location from a place name and returns a single LatLng result.
     */
    public static void getLatLng(Observer<? super ServiceHelper.geoLocation> subscriber, String placeName) {
        // placeName is forwarded unchanged; the nested geoLocation class is both the type handed
        // to ServiceFactory and the result type.
        ServiceFactory.createWebService(geoLocation.class)
                .getlatlng("geoLocation",KEY,placeName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Same paging pattern as getnews, reading Offer.start and Offer.end, with UserId appended.
     */
    public static void getListSocial(Observer<? super ServiceHelper.getListsocial> subscriber) {
        ServiceFactory.createWebService(Offer.class)
                .getlistsocial(KEY,"list","socialmedia", Offer.start, Offer.end,UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Only postId is an argument; UserId comes from the shared field, and the single result
     * arrives as getPost.
     */
    public static void onePost(Observer<? super ServiceHelper.getPost> subscriber,String postId) {
        ServiceFactory.createWebService(Offer.class)
                .getOnePost(KEY,"one","page",postId,UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * The post type is sent alongside MyPosts.profileId, so both the page and the viewed profile
     * must be set before calling.
     */
    public static void getListMyPost(Observer<? super ServiceHelper.getListMyPost> subscriber,String type) {
        // MyPosts.start and MyPosts.end bound the request, and type is forwarded unchanged between
        // them and UserId.
        ServiceFactory.createWebService(MyPosts.class)
                .getlistmyPost(KEY,"view","page", MyPosts.start, MyPosts.end,type,UserId, MyPosts.profileId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Wraps a string as a multipart form text part; null is turned into an empty string, so a part
     * is always present. For example, getRequest(null) yields a zero-length multipart/form-data
     * body even when a singleton field was never set.
     */
    private static RequestBody getRequest(String request) {
        if (request == null) {
            request = "";
        }

        return RequestBody.create(MultipartBody.FORM, request);
    }
    /**
     * Sends KEY, the literals "image" and "profile", UserId and ImageFile as five multipart parts;
     * ImageFile must be set first.
     */
    public static void uploadParentAvatar(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .uploadAvatrImage(getRequest(KEY),
                        getRequest("image"),
                        getRequest("profile"),
                        getRequest(UserId),
                        getFilePart(ImageFile, "uploaded_file")
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Sends the "remove" action for ItemIdDelete together with UserId; ItemIdDelete must hold the
     * target id before calling.
     */
    public static void deletePost(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .delete(KEY,"socialmedia","remove",UserId,ItemIdDelete)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Builds the post upload from the SendPost singleton's fields and subscribes the given
     * Observer before returning. It hands back the scheduler used by subscribeOn together with the
     * observable. A non-null progressCallback wraps the file in ProgressRequestBody; null sends it
     * as a plain body.
     */
    public static Pair<Scheduler,Observable<StringResult>> sendPostSocial(Observer<? super ServiceHelper.StringResult> subscriber, ProgressRequestBody.UploadCallbacks progressCallback) {

        Observable<StringResult> observable ;

        // Kept in a local so the very Scheduler instance passed to subscribeOn can be returned in
        // the Pair.
        Scheduler newThread = Schedulers.newThread();
         observable = ServiceFactory.createWebService(String.class)
                .sendPost(                        getRequest(KEY),
                        getRequest("new"),
                        getRequest("socialmedia"),
                        getRequest(UserId),
                        getRequest(SendPost.getInctance().title),
                        getRequest(SendPost.getInctance().detail),
                        getRequest(SendPost.getInctance().tag),
                        getRequest(SendPost.getInctance().area),
                        getFilePart(SendPost.getInctance().uploaded_file, "uploaded_file",progressCallback)
                )
                .subscribeOn(newThread)
                .observeOn(AndroidSchedulers.mainThread());

        // The subscription is made here, so the caller's Observer is already attached when the
        // Pair is returned.
        observable
                .subscribe(subscriber);

        return new Pair<Scheduler,Observable<StringResult>>(newThread,observable);
    }
    /**
     * Same SendPost fields as sendPostSocial, sent through sendPost2 with no file part, no
     * progress callback and nothing returned.
     */
    public static void sendPostSocial2(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .sendPost2(
                        getRequest(KEY),
                        getRequest("new"),
                        getRequest("socialmedia"),
                        getRequest(UserId),
                        getRequest(SendPost.getInctance().title),
                        getRequest(SendPost.getInctance().detail),
                        getRequest(SendPost.getInctance().tag),
                        getRequest(SendPost.getInctance().area)
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Obtains the service through the Ostan type, yet the Observer receives GetEvent, a list of
     * Event.
     */
    public static void getEvent(Observer<? super ServiceHelper.GetEvent> subscriber) {
        ServiceFactory.createWebService(Ostan.class)
                .getEvent("event",KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    public static void getAbout(Observer<? super ServiceHelper.GetAboutUs> subscriber) {
        ServiceFactory.createWebService(AboutUs.class)
                .getAbout("about",KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Every profile field is read from the EditProfile singleton at call time and passed
     * positionally, so reordering arguments changes which value lands in which field; UserId goes
     * last.
     */
    public static void editProfile(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .EditProfile("profile",KEY,"update", EditProfile.getInctance().name, EditProfile.getInctance().nickname, EditProfile.getInctance().sex, EditProfile.getInctance().email, EditProfile.getInctance().birthdate, EditProfile.getInctance().province, EditProfile.getInctance().bio, EditProfile.getInctance().website, EditProfile.getInctance().orgEmail, EditProfile.getInctance().phone, EditProfile.getInctance().sms, EditProfile.getInctance().heiatTitle, EditProfile.getInctance().heiatAddress, EditProfile.getInctance().heiatOwner, EditProfile.getInctance().heiatDate, EditProfile.getInctance().heiatLat, EditProfile.getInctance().heiatLon,UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Sends the DataRegisterHeiat singleton's fields positionally with the literal "programadd";
     * the reply arrives as sabtHeiat, whose payload is an Integer.
     */
    public static void SabtHeiat(Observer<? super ServiceHelper.sabtHeiat> subscriber) {
        ServiceFactory.createWebService(Check.class)
                .RegisterHeiat("heiat",KEY,"programadd", DataRegisterHeiat.getInctance().title,
                        DataRegisterHeiat.getInctance().province,
                        DataRegisterHeiat.getInctance().zone,
                        DataRegisterHeiat.getInctance().event,
                        DataRegisterHeiat.getInctance().fromdate,
                        DataRegisterHeiat.getInctance().todate,
                        DataRegisterHeiat.getInctance().fromtime,
                        DataRegisterHeiat.getInctance().totime,
                        DataRegisterHeiat.getInctance().madhad,
                        DataRegisterHeiat.getInctance().speaker,
                        DataRegisterHeiat.getInctance().bus_metro_station,
                        DataRegisterHeiat.getInctance().address,
                        DataRegisterHeiat.getInctance().detail,
                        DataRegisterHeiat.getInctance().lat,
                        DataRegisterHeiat.getInctance().lon,
                        DataRegisterHeiat.getInctance().khaharan,
                        DataRegisterHeiat.getInctance().parking,
                        DataRegisterHeiat.getInctance().sofreehsan,
                        DataRegisterHeiat.getInctance().mahd,
                        DataRegisterHeiat.getInctance().charity,
                        DataRegisterHeiat.getInctance().security,
                        DataRegisterHeiat.getInctance().saferoom)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Requests the "slider" action; results arrive as GetImagese, a list of ImageSlider.
     */
    public static void getImages(Observer<? super ServiceHelper.GetImagese> subscriber) {
        ServiceFactory.createWebService(ImageSlider.class)
                .getImage("slider",KEY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Fetches the "info" record for UserId; it arrives as editprofile, wrapping a single
     * EditProfile.
     */
    public static void getUserInfo(Observer<? super ServiceHelper.editprofile> subscriber) {
        ServiceFactory.createWebService(EditProfile.class)
                .getuserinfo("profile",KEY,"info",UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Sends the "like" action for ItemId and UserId, so ItemId must be set before calling.
     */
    public static void setLiker(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .liker(KEY,"like","socialmedia",ItemId,UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Sends MyPosts.profileId and UserId with "check"; setFollow below sends the same pair with
     * "new".
     */
    public static void checkFollow(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .checkFollow(KEY,"follow","check",MyPosts.profileId,UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    public static void setFollow(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .setFollow(KEY,"follow","new",MyPosts.profileId,UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * The keyword comes from the static SearchItem.keyword, not a parameter.
     */
    public static void getSearchOffer(Observer<? super ServiceHelper.SearchResult> subscriber) {
        ServiceFactory.createWebService(SearchItem.class)
                .Search(KEY,"page","search",SearchItem.keyword,UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Most filters come from ListHeiat, but lat and lng come from FilterHeiat. The two positions
     * where getListHeiatFilter sends FilterHeiat.event and moed get the literal "0" here.
     */
    public static void getListHeiat(Observer<? super ServiceHelper.allListHeiat> subscriber) {
        ServiceFactory.createWebService(Heiat.class)
                .getHeiat("vitrin",KEY,"datalist", ListHeiat.province, ListHeiat.tonight, ListHeiat.most_view, ListHeiat.populer, ListHeiat.celebrities_pulpit, ListHeiat.celebrities_madhad, ListHeiat.zone, FilterHeiat.lat,FilterHeiat.lng, ListHeiat.nearest, ListHeiat.search, ListHeiat.next_week, ListHeiat.next_month,
                        "0", "0", ListHeiat.start, ListHeiat.end)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Same getHeiat call built entirely from FilterHeiat, including event, moed and its own start
     * and end.
     */
    public static void getListHeiatFilter(Observer<? super ServiceHelper.allListHeiat> subscriber) {
        ServiceFactory.createWebService(Heiat.class)
                .getHeiat("vitrin",KEY,"datalist", FilterHeiat.province, FilterHeiat.tonight, FilterHeiat.most_view, FilterHeiat.populer, FilterHeiat.celebrities_pulpit, FilterHeiat.celebrities_madhad, FilterHeiat.zone, FilterHeiat.lat,FilterHeiat.lng, FilterHeiat.nearest, FilterHeiat.search, FilterHeiat.next_week, FilterHeiat.next_month,
                        FilterHeiat.event, FilterHeiat.moed, FilterHeiat.start, FilterHeiat.end)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Only the search text varies; the fixed literals "0" and "200" are passed instead of any
     * static fields, so no ListHeiat or FilterHeiat state is read.
     */
    public static void getListHeiatSearch(Observer<? super ServiceHelper.allListHeiat> subscriber,String search) {
        ServiceFactory.createWebService(Heiat.class)
                .getSearchHeiat("vitrin",KEY,"datalist",search,"0","200")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Reads only FilterHeiat.slider; the remaining arguments are fixed literals.
     */
    public static void getListFilterSlider(Observer<? super ServiceHelper.allListHeiat> subscriber) {
        ServiceFactory.createWebService(Heiat.class)
                .getHeiatSlider("vitrin",KEY,"datalist", FilterHeiat.slider,"0","400")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Reads only FilterHeiat.lat and lng; the remaining arguments are fixed literals.
     */
    public static void getListHeiatMap(Observer<? super ServiceHelper.allListHeiat> subscriber) {
        ServiceFactory.createWebService(Heiat.class)
                .getWithoutLimitHeiat("vitrin",KEY,"datalist", FilterHeiat.lat,FilterHeiat.lng,"1","0","300")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Sends the literal "1" with mobile, name and province from the RegisterStep singleton and the
     * literal "android"; the reply arrives as typeUser, wrapping TypeUser.
     */
    public static void getUser(Observer<? super ServiceHelper.typeUser> subscriber) {
        ServiceFactory.createWebService(String.class)
                .getUserId("register",KEY,"1", RegisterStep.getInctance().mobile, RegisterStep.getInctance().name,RegisterStep.getInctance().province,"android")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Sends the literal "2" with RegisterStep's code and userid, so both must be stored in
     * RegisterStep before this call.
     */
    public static void SendSms(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .sendCodeSMS("register",KEY,"2", RegisterStep.getInctance().code, RegisterStep.getInctance().userid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Comment text and target item come from CommentModel's static fields; UserId is appended.
     */
    public static void SendComment(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .sendComment("comment",KEY, CommentModel.comment,CommentModel.itemId,UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Paged by CommentModel.start and end, for the same CommentModel.itemId that SendComment uses.
     */
    public static void getListComment(Observer<? super ServiceHelper.commentList> subscriber) {
        ServiceFactory.createWebService(String.class)
                .listComment("commentlist",KEY, CommentModel.start, CommentModel.end,CommentModel.itemId,UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Only UserId varies; results arrive as followerList, a list of FollowerModel.
     */
    public static void getListFollower(Observer<? super ServiceHelper.followerList> subscriber) {
        ServiceFactory.createWebService(String.class)
                .listItemFollower("socialmedia",KEY,"offerlist",UserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
    /**
     * Sends the literal "3" with only RegisterStep's mobile.
     */
    public static void reSendSms(Observer<? super ServiceHelper.StringResult> subscriber) {
        ServiceFactory.createWebService(String.class)
                .reSendCodeSMS("register",KEY,"3", RegisterStep.getInctance().mobile)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Builds a form-data file part named partName whose filename is the file's own name. For
     * example, a.jpg with partName "uploaded_file" becomes part uploaded_file, filename a.jpg. A
     * null progressCallback gives a plain body; otherwise ProgressRequestBody wraps the file.
     */
    private static MultipartBody.Part getFilePart(File file, String partName, ProgressRequestBody.UploadCallbacks progressCallback) {

        RequestBody requestBody = progressCallback == null ? RequestBody.create(MediaType.parse("multipart/form-data"), file) : new ProgressRequestBody(file, "multipart/form-data", progressCallback);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    /**
     * Overload without progress reporting, used by uploadParentAvatar.
     */
    private static MultipartBody.Part getFilePart(File file, String partName) {
        return getFilePart(file, partName, null);
    }


    /**
     * Each nested class below binds ServiceResault to one payload type, so an endpoint's Observer
     * names a concrete result; this one carries a list of Ostan.
     */
    public class GetOstan extends ServiceResault<List<Ostan>> {
    }

    /**
     * Wraps a single MyPosts object rather than a list.
     */
    public class getListMyPost extends ServiceResault<MyPosts> {
    }

    public class SearchMadahType extends ServiceResault<List<SearchMadah>> {
    }

    public class GetNews extends ServiceResault<List<News>> {
    }

    public class getListsocial extends ServiceResault<List<Offer>> {
    }
    public class SearchResult extends ServiceResault<List<SearchItem>> {
    }
    /**
     * Single Offer for onePost, whereas getListsocial carries a list.
     */
    public class getPost extends ServiceResault<Offer> {
    }
    public class geoLocation extends ServiceResault<LatLng> {
    }
    public class GetEvent extends ServiceResault<List<Event>> {
    }
    public class GetAboutUs extends ServiceResault<AboutUs> {
    }
    public class editprofile extends ServiceResault<EditProfile> {
    }
    /**
     * Shared by the endpoints whose payload is a plain String, such as the uploads, deletePost,
     * setLiker and the SMS calls.
     */
    public class StringResult extends ServiceResault<String> {
    }
    public class sabtHeiat extends ServiceResault<Integer> {
    }
    public class allListHeiat extends ServiceResault<List<Heiat>> {
    }
    public class GetImagese extends ServiceResault<List<ImageSlider>> {
    }
    public class followerList extends ServiceResault<List<FollowerModel>> {
    }
    public class commentList extends ServiceResault<List<ListComment>> {
    }
    public class typeUser extends ServiceResault<TypeUser> {
    }
}
