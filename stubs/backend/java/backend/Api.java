/*
 * Part of the stand-in for the app's backend server (see BackendStandIn): what it keeps (users,
 * heiats, posts, likes, follows, comments) and the answer to each endpoint that ServiceHelper
 * calls, found by the request's action and step. Reference data (provinces, events, slider,
 * news, about, the accounts an administrator made madah, speaker or heiat) comes from data.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

final class Api {
    /** What the server answers for "nothing found"; StringAdapter turns it into null. */
    static final String NODATA = "NODATA";
    private static final String[] PROFILE_FIELDS = {"name", "nickname", "sex", "email", "birthdate", "province",
            "bio", "website", "orgEmail", "phone", "sms", "heiatTitle", "heiatAddress", "heiatOwner", "heiatDate",
            "heiatLat", "heiatLon"};
    private static final String[] HEIAT_FIELDS = {"title", "province", "zone", "event", "fromdate", "todate",
            "fromtime", "totime", "madhad", "speaker", "bus_metro_station", "address", "detail", "lat", "lon",
            "khaharan", "parking", "sofreehsan", "mahd", "charity", "security", "saferoom"};
    /** The register form's zone spinner, sent as position + 1. */
    private static final String[] ZONES = {"شمال", "جنوب", "غرب", "شرق", "مرکز", "حومه"};
    /** A new user's type; the app lets types "1" (madah), "2" (speaker) and "3" (heiat) post. */
    private static final String PLAIN_USER = "4";

    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static final class User {
        final String id;
        final String mobile;
        String type = PLAIN_USER;
        String code;
        final Map<String, String> profile = new LinkedHashMap<>();
        final Set<String> following = new LinkedHashSet<>();

        User(String id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            for (String field : PROFILE_FIELDS) profile.put(field, "");
            profile.put("image", "");
        }

        String get(String field) {
            return profile.getOrDefault(field, "");
        }

        /** As posts and comments show it. */
        String displayName() {
            return get("nickname").isEmpty() ? get("name") : get("nickname");
        }

        /** As profile lists show it. */
        String fullName() {
            return get("name").isEmpty() ? get("nickname") : get("name");
        }
    }

    private static final class Heiat {
        final String id;
        final Map<String, String> fields = new LinkedHashMap<>();
        long from, to, views;

        Heiat(String id) {
            this.id = id;
        }
    }

    private static final class Post {
        String id, userId, type, title, detail, tag, area, file = "", date;
        long views;
        final Set<String> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static final class Comment {
        String id, userId, text, time;
    }

    private final JsonObject data;
    private final Path fileDir;
    private final String baseUrl;
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<Heiat> heiats = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private int lastId, lastFile;

    Api(JsonObject data, Path fileDir, String baseUrl) {
        this.data = data;
        this.fileDir = fileDir;
        this.baseUrl = baseUrl;
        for (JsonElement element : array("accounts")) {
            JsonObject account = element.getAsJsonObject();
            User user = newUser(mobile(text(account, "mobile")));
            user.type = text(account, "type");
            for (String field : PROFILE_FIELDS) {
                if (account.has(field)) user.profile.put(field, text(account, field));
            }
        }
    }

    synchronized String lastSmsCode(String mobile) {
        return lastCodes.get(mobile(mobile));
    }

    /** The envelope {"result": ..., "error": ...} for one request's fields and uploaded files. */
    synchronized Map<String, Object> answer(Map<String, String> p, Map<String, Upload> uploads) {
        if (!text(data, "key").equals(p.get("key"))) return reply(NODATA, "wrong key");
        String action = p.getOrDefault("action", ""), step = p.getOrDefault("step", "");
        switch (action) {
            case "province":
                return reply(provinces());
            case "event":
                return reply(array("events"));
            case "about":
                return reply(data.get("about"));
            case "slider":
                return reply(slider());
            case "news":
                return "list".equals(step) ? reply(page(news(), p)) : unknown(action, step);
            case "geoLocation":
                return reply(geoLocation(p.get("title")));
            case "vitrin":
                return "datalist".equals(step) ? reply(heiatList(p)) : unknown(action, step);
            case "heiat":
                return "programadd".equals(step) ? reply(registerHeiat(p)) : unknown(action, step);
            case "register":
                if ("1".equals(step)) return register(p);
                if ("2".equals(step)) return reply(verify(p.get("userid"), p.get("code")));
                if ("3".equals(step)) return reply(resend(p.get("mobile")));
                return unknown(action, step);
            case "socialmedia":
                if ("list".equals(step)) return reply(feed(p));
                if ("offerlist".equals(step)) return reply(suggestions(p.get("userid")));
                if ("remove".equals(step)) return reply(removePost(p.get("userid"), p.get("itemid")));
                if ("new".equals(step)) return reply(newPost(p, uploads.get("uploaded_file")));
                return unknown(action, step);
            case "like":
                return reply(like(p.get("itemid"), p.get("userid")));
            case "commentlist":
                return reply(comments(p));
            case "comment":
                return reply(addComment(p.get("itemid"), p.get("userid"), p.get("comment")));
            case "page":
                if ("view".equals(step)) return reply(profilePage(p));
                if ("one".equals(step)) return reply(onePost(p.get("postId"), p.get("userid")));
                if ("search".equals(step)) return reply(p.containsKey("type") ? socialSearch(p) : userSearch(p));
                return unknown(action, step);
            case "follow":
                if ("check".equals(step)) return reply(follows(p.get("userid"), p.get("profileid")) ? "1" : "0");
                if ("new".equals(step)) return follow(p.get("userid"), p.get("profileid"));
                return unknown(action, step);
            case "profile":
                if ("info".equals(step)) return reply(profile(users.get(p.get("userid"))));
                if ("update".equals(step)) return reply(updateProfile(p));
                if ("image".equals(step)) return reply(uploadAvatar(p.get("userid"), uploads.get("uploaded_file")));
                return unknown(action, step);
            default:
                return unknown(action, step);
        }
    }

    // region reference data

    private List<Map<String, Object>> provinces() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : array("provinces")) {
            Map<String, Object> province = new LinkedHashMap<>();
            province.put("id", text(element.getAsJsonObject(), "id"));
            province.put("title", text(element.getAsJsonObject(), "title"));
            list.add(province);
        }
        return list;
    }

    /** The province given its id or its Persian name; null if there is none such. */
    private JsonObject province(String idOrName) {
        if (idOrName == null) return null;
        for (JsonElement element : array("provinces")) {
            JsonObject province = element.getAsJsonObject();
            if (text(province, "id").equals(idOrName.trim()) || norm(text(province, "title")).equals(norm(idOrName)))
                return province;
        }
        return null;
    }

    /** Its id; a value that names no province is kept as it is. */
    private String provinceId(String idOrName) {
        JsonObject province = province(idOrName);
        return province == null ? idOrName.trim() : text(province, "id");
    }

    /** The province's centre; for a name that is no province, the mean of all the centres. */
    private Map<String, Object> geoLocation(String title) {
        Map<String, Object> place = new LinkedHashMap<>();
        JsonObject province = province(title);
        if (province != null) {
            place.put("id", text(province, "id"));
            place.put("lat", text(province, "lat"));
            place.put("lon", text(province, "lon"));
            return place;
        }
        double lat = 0, lon = 0;
        JsonArray all = array("provinces");
        for (JsonElement element : all) {
            lat += Double.parseDouble(text(element.getAsJsonObject(), "lat")) / all.size();
            lon += Double.parseDouble(text(element.getAsJsonObject(), "lon")) / all.size();
        }
        place.put("id", "");
        place.put("lat", String.format(Locale.US, "%.4f", lat));
        place.put("lon", String.format(Locale.US, "%.4f", lon));
        return place;
    }

    private List<Map<String, Object>> slider() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : array("slider")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", text(element.getAsJsonObject(), "id"));
            item.put("image", url(text(element.getAsJsonObject(), "image")));
            list.add(item);
        }
        return list;
    }

    private List<Map<String, Object>> news() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : array("news")) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : new String[]{"id", "title", "detail", "body", "date"})
                item.put(field, text(element.getAsJsonObject(), field));
            item.put("image", url(text(element.getAsJsonObject(), "image")));
            list.add(item);
        }
        return list;
    }

    private String eventTitle(String id) {
        for (JsonElement element : array("events")) {
            if (text(element.getAsJsonObject(), "id").equals(id)) return text(element.getAsJsonObject(), "title");
        }
        return "";
    }

    // endregion

    // region heiats

    /** 1 when the program is kept; 0 without a title or a start date. */
    private int registerHeiat(Map<String, String> p) {
        Long from = Jalali.epochDay(p.get("fromdate"));
        if (p.getOrDefault("title", "").trim().isEmpty() || from == null) return 0;
        Heiat heiat = new Heiat(newId());
        for (String field : HEIAT_FIELDS) heiat.fields.put(field, p.getOrDefault(field, "").trim());
        heiat.fields.put("province", provinceId(heiat.fields.get("province")));
        Long to = Jalali.epochDay(p.get("todate"));
        heiat.from = from;
        heiat.to = to == null || to < from ? from : to;
        heiat.fields.put("fromdate", Jalali.format(heiat.from));
        heiat.fields.put("todate", Jalali.format(heiat.to));
        heiats.add(heiat);
        return 1;
    }

    /**
     * The four field sets of action=vitrin: each field that is present and not "0" filters.
     * Newest first, unless nearest, most_view or populer orders the rows. "NODATA" when no heiat
     * matches; [] when they match but the page starts past them.
     */
    private Object heiatList(Map<String, String> p) {
        List<Heiat> rows = new ArrayList<>(heiats);
        Collections.reverse(rows);
        if (on(p.get("province"))) {
            String id = provinceId(p.get("province"));
            rows.removeIf(h -> !h.fields.get("province").equals(id));
        }
        for (String field : new String[]{"zone", "event"}) {
            if (on(p.get(field))) rows.removeIf(h -> !h.fields.get(field).equals(p.get(field).trim()));
        }
        String search = norm(p.get("search"));
        if (!search.isEmpty()) rows.removeIf(h -> !matches(h, search));
        String slider = p.getOrDefault("slider", "").trim();
        if (!slider.isEmpty()) {
            String event = sliderEvent(slider);
            rows.removeIf(h -> !h.fields.get("event").equals(event));
        }
        long today = Jalali.today();
        if (on(p.get("tonight"))) rows.removeIf(h -> !held(h, today, today));
        if (on(p.get("next_week"))) rows.removeIf(h -> !held(h, today, today + 7));
        if (on(p.get("next_month"))) rows.removeIf(h -> !held(h, today, today + 30));
        if (on(p.get("moed"))) {
            Long day = Jalali.epochDay(p.get("moed"));
            rows.removeIf(h -> day == null || !held(h, day, day));
        }
        if (on(p.get("celebrities_pulpit"))) rows.removeIf(h -> !namesAccount(h.fields.get("speaker"), "2"));
        if (on(p.get("celebrities_madhad"))) rows.removeIf(h -> !namesAccount(h.fields.get("madhad"), "1"));
        if (on(p.get("nearest"))) {
            double lat = number(p.get("lat")), lng = number(p.get("lng"));
            rows.removeIf(h -> Double.isNaN(number(h.fields.get("lat"))) || Double.isNaN(number(h.fields.get("lon"))));
            rows.sort(Comparator.comparingDouble(h -> distance(lat, lng, number(h.fields.get("lat")), number(h.fields.get("lon")))));
        } else if (on(p.get("most_view"))) {
            rows.sort(Comparator.comparingLong(h -> -h.views));
        } else if (on(p.get("populer"))) {
            rows.sort(Comparator.comparingLong(h -> -popularity(h)));
        }
        if (rows.isEmpty()) return NODATA;
        List<Heiat> page = page(rows, p);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Heiat heiat : page) {
            heiat.views++;
            list.add(heiatJson(heiat));
        }
        return list;
    }

    private Map<String, Object> heiatJson(Heiat heiat) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", heiat.id);
        row.putAll(heiat.fields);
        int zone = (int) number(heiat.fields.get("zone"));
        if (zone >= 1 && zone <= ZONES.length) row.put("zone", ZONES[zone - 1]);
        row.put("type", eventTitle(heiat.fields.get("event")));
        row.put("lng", heiat.fields.get("lon"));
        row.put("ehsan", heiat.fields.get("sofreehsan"));
        String from = heiat.fields.get("fromdate"), to = heiat.fields.get("todate");
        String fromTime = heiat.fields.get("fromtime"), toTime = heiat.fields.get("totime");
        row.put("date", from);
        row.put("time", toTime.isEmpty() ? fromTime : fromTime + " تا " + toTime);
        row.put("time_note", from.equals(to) ? from : from + " تا " + to);
        row.put("view", String.valueOf(heiat.views));
        return row;
    }

    private static boolean held(Heiat heiat, long from, long to) {
        return heiat.from <= to && heiat.to >= from;
    }

    private static boolean matches(Heiat heiat, String search) {
        for (String field : new String[]{"title", "speaker", "madhad", "address", "detail", "bus_metro_station"}) {
            if (norm(heiat.fields.get(field)).contains(search)) return true;
        }
        return false;
    }

    private String sliderEvent(String sliderId) {
        for (JsonElement element : array("slider")) {
            if (text(element.getAsJsonObject(), "id").equals(sliderId)) return text(element.getAsJsonObject(), "event");
        }
        return null;
    }

    /** Whether one of the comma-separated names is an account of the given type's name or nickname. */
    private boolean namesAccount(String names, String type) {
        Set<String> named = names(names);
        for (User user : users.values()) {
            if (user.type.equals(type) && (named.contains(norm(user.get("name"))) || named.contains(norm(user.get("nickname")))))
                return true;
        }
        return false;
    }

    /** The followers of the users that the heiat names as madah or speaker. */
    private long popularity(Heiat heiat) {
        Set<String> named = names(heiat.fields.get("madhad") + "," + heiat.fields.get("speaker"));
        long followers = 0;
        for (User user : users.values()) {
            if (named.contains(norm(user.get("name"))) || named.contains(norm(user.get("nickname"))))
                followers += followers(user);
        }
        return followers;
    }

    private static Set<String> names(String names) {
        Set<String> set = new HashSet<>();
        for (String name : names.split("[,،]")) {
            if (!norm(name).isEmpty()) set.add(norm(name));
        }
        return set;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    // endregion

    // region registration

    /** Step 1: the user of this mobile number (made on first use) and a new code by "SMS". */
    private Map<String, Object> register(Map<String, String> p) {
        String mobile = mobile(p.get("mobile"));
        if (mobile.isEmpty()) return reply(NODATA, "no mobile");
        User user = usersByMobile.get(mobile);
        if (user == null) user = newUser(mobile);
        if (user.get("name").isEmpty() && !p.getOrDefault("name", "").trim().isEmpty())
            user.profile.put("name", p.get("name").trim());
        if (on(p.get("province"))) user.profile.put("province", provinceId(p.get("province")));
        sendCode(user);
        Map<String, Object> typeUser = new LinkedHashMap<>();
        typeUser.put("userid", user.id);
        typeUser.put("type", user.type);
        return reply(typeUser);
    }

    /** Step 2: "1" for the code last sent to this user (it is used up), else "0". */
    private String verify(String userId, String code) {
        User user = users.get(userId);
        if (user == null || user.code == null || code == null || !user.code.equals(code.trim())) return "0";
        user.code = null;
        return "1";
    }

    /** Step 3: a new code for a known mobile number. */
    private String resend(String mobile) {
        User user = usersByMobile.get(mobile(mobile));
        if (user == null) return "0";
        sendCode(user);
        return "1";
    }

    private void sendCode(User user) {
        user.code = String.valueOf(10000 + random.nextInt(90000));
        lastCodes.put(user.mobile, user.code);
        System.out.println("SMS to " + user.mobile + ": " + user.code);
    }

    private User newUser(String mobile) {
        User user = new User(newId(), mobile);
        users.put(user.id, user);
        usersByMobile.put(mobile, user);
        return user;
    }

    /** "09121234567" whether it is typed with or without the leading 0. */
    private static String mobile(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        return digits.length() == 10 && digits.startsWith("9") ? "0" + digits : digits;
    }

    // endregion

    // region profile

    private Map<String, Object> profile(User user) {
        Map<String, Object> profile = new LinkedHashMap<>();
        for (String field : PROFILE_FIELDS) profile.put(field, user == null ? "" : user.get(field));
        profile.put("mobile", user == null ? "" : user.mobile);
        profile.put("image", user == null ? "" : user.get("image"));
        return profile;
    }

    /** Fields left out stay; so do the two dates when they come empty (the form sends "" unless re-picked). */
    private String updateProfile(Map<String, String> p) {
        User user = users.get(p.get("userid"));
        if (user == null) return "0";
        for (String field : PROFILE_FIELDS) {
            String value = p.get(field);
            if (value == null || value.isEmpty() && (field.equals("birthdate") || field.equals("heiatDate"))) continue;
            user.profile.put(field, field.equals("province") && !value.isEmpty() ? provinceId(value) : value);
        }
        return "1";
    }

    /** The new image's URL. */
    private String uploadAvatar(String userId, Upload file) {
        User user = users.get(userId);
        if (user == null || file == null) return "0";
        user.profile.put("image", store(file));
        return user.get("image");
    }

    // endregion

    // region social

    /** The new post's id; its type comes from the file's extension, "text" without a file. */
    private String newPost(Map<String, String> p, Upload file) {
        User user = users.get(p.get("userid"));
        if (user == null) return "0";
        Post post = new Post();
        post.id = newId();
        post.userId = user.id;
        post.title = p.getOrDefault("title", "");
        post.detail = p.getOrDefault("detail", "");
        post.tag = p.getOrDefault("tag", "");
        post.area = p.getOrDefault("area", "");
        post.date = Jalali.format(Jalali.today());
        if (file == null) {
            post.type = "text";
        } else {
            post.file = store(file);
            post.type = postType(file.fileName);
        }
        posts.add(post);
        return post.id;
    }

    private static String postType(String fileName) {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "jpg": case "jpeg": case "png": case "gif":
                return "image";
            case "mp4":
                return "video";
            case "mp3": case "amr": case "flac":
                return "audio";
            default:
                return "unknown";
        }
    }

    /** Everyone's posts, newest first. */
    private List<Map<String, Object>> feed(Map<String, String> p) {
        List<Post> newest = new ArrayList<>(posts);
        Collections.reverse(newest);
        return page(newest, p).stream().map(post -> postJson(post, p.get("userid"))).collect(Collectors.toList());
    }

    private Map<String, Object> postJson(Post post, String viewerId) {
        User owner = users.get(post.userId);
        Comment first = post.comments.isEmpty() ? null : post.comments.get(0);
        User commenter = first == null ? null : users.get(first.userId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", post.id);
        row.put("type", post.type);
        row.put("title", post.title);
        row.put("detail", post.detail);
        row.put("tag", post.tag);
        row.put("area", post.area);
        row.put("file", post.file);
        row.put("image", post.type.equals("image") ? post.file : "");
        row.put("date", post.date);
        row.put("view", String.valueOf(post.views));
        row.put("likeCount", String.valueOf(post.likes.size()));
        row.put("likeStatus", post.likes.contains(viewerId) ? "1" : "0");
        row.put("comment", String.valueOf(post.comments.size()));
        row.put("commentText", first == null ? "" : first.text);
        row.put("commentOwnerName", commenter == null ? "" : commenter.displayName());
        row.put("commentOwnerImage", commenter == null ? "" : commenter.get("image"));
        row.put("profileName", owner.displayName());
        row.put("profileImage", owner.get("image"));
        row.put("profileId", owner.id);
        return row;
    }

    /** A post not found answers an empty one of type "unknown", which the app leaves out. */
    private Map<String, Object> onePost(String postId, String viewerId) {
        Post post = post(postId);
        if (post != null) {
            post.views++;
            return postJson(post, viewerId);
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String field : new String[]{"id", "title", "detail", "tag", "area", "file", "image", "date",
                "commentText", "commentOwnerName", "commentOwnerImage", "profileName", "profileImage", "profileId"})
            row.put(field, "");
        for (String field : new String[]{"view", "likeCount", "likeStatus", "comment"}) row.put(field, "0");
        row.put("type", "unknown");
        return row;
    }

    /**
     * A profile's header and one page of its posts of type "0" image, "1" video, "2" audio, "3" text,
     * or, without a type (the grid), all of them. "media" is left out when the page is empty.
     */
    private Map<String, Object> profilePage(Map<String, String> p) {
        User user = users.get(p.get("profileid"));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("name", user == null ? "" : user.get("name"));
        page.put("nickname", user == null ? "" : user.get("nickname"));
        page.put("bio", user == null ? "" : user.get("bio"));
        page.put("image", user == null ? "" : user.get("image"));
        page.put("followStatus", follows(p.get("userid"), p.get("profileid")) ? "1" : "0");
        page.put("followers", String.valueOf(user == null ? 0 : followers(user)));
        if (user == null) {
            page.put("postCount", "0");
            return page;
        }
        List<Post> own = new ArrayList<>();
        for (Post post : posts) {
            if (post.userId.equals(user.id)) own.add(0, post);
        }
        page.put("postCount", String.valueOf(own.size()));
        String type = p.get("type");
        String wanted = "0".equals(type) ? "image" : "1".equals(type) ? "video" : "2".equals(type) ? "audio" : "3".equals(type) ? "text" : null;
        if (wanted != null) own.removeIf(post -> !post.type.equals(wanted));
        List<Map<String, Object>> media = page(own, p).stream().map(post -> postJson(post, p.get("userid"))).collect(Collectors.toList());
        if (!media.isEmpty()) page.put("media", media);
        return page;
    }

    /** "1" now liked, "2" like taken back; "0" for an unknown post or user. */
    private String like(String postId, String userId) {
        Post post = post(postId);
        if (post == null || !users.containsKey(userId)) return "0";
        if (post.likes.remove(userId)) return "2";
        post.likes.add(userId);
        return "1";
    }

    /** The post's comments, oldest first. */
    private List<Map<String, Object>> comments(Map<String, String> p) {
        Post post = post(p.get("itemid"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (post == null) return list;
        for (Comment comment : page(post.comments, p)) {
            User user = users.get(comment.userId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", comment.id);
            row.put("name", user.displayName());
            row.put("image", user.get("image"));
            row.put("comment", comment.text);
            row.put("time", comment.time);
            list.add(row);
        }
        return list;
    }

    private String addComment(String postId, String userId, String text) {
        Post post = post(postId);
        if (post == null || !users.containsKey(userId) || text == null || text.trim().isEmpty()) return "0";
        Comment comment = new Comment();
        comment.id = newId();
        comment.userId = userId;
        comment.text = text.trim();
        comment.time = Jalali.format(Jalali.today()) + " " + LocalTime.now().withSecond(0).withNano(0);
        post.comments.add(comment);
        return "1";
    }

    /** Only the post's owner removes it. */
    private String removePost(String userId, String postId) {
        Post post = post(postId);
        if (post == null || !post.userId.equals(userId)) return "0";
        posts.remove(post);
        return "1";
    }

    /** Up to ten named users whom the user doesn't follow yet, most followed first. */
    private List<Map<String, Object>> suggestions(String userId) {
        List<User> others = new ArrayList<>();
        for (User user : users.values()) {
            if (!user.id.equals(userId) && !user.displayName().isEmpty() && !follows(userId, user.id)) others.add(user);
        }
        others.sort(Comparator.comparingLong(user -> -followers(user)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (User user : others.subList(0, Math.min(10, others.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", user.id);
            row.put("name", user.fullName());
            row.put("username", user.get("nickname"));
            row.put("type", user.type);
            row.put("image", user.get("image"));
            row.put("followStatus", "0");
            row.put("followCount", String.valueOf(followers(user)));
            list.add(row);
        }
        return list;
    }

    private boolean follows(String userId, String profileId) {
        User user = users.get(userId);
        return user != null && user.following.contains(profileId);
    }

    /** "1" now following, "2" no longer following. */
    private Map<String, Object> follow(String userId, String profileId) {
        User user = users.get(userId);
        if (user == null || !users.containsKey(profileId)) return reply(NODATA, "unknown user");
        if (user.following.remove(profileId)) return reply("2");
        user.following.add(profileId);
        return reply("1");
    }

    private long followers(User user) {
        return users.values().stream().filter(other -> other.following.contains(user.id)).count();
    }

    /** Users whose name or nickname holds the keyword (step=search without type); "NODATA" if none. */
    private Object userSearch(Map<String, String> p) {
        String keyword = norm(p.get("keyword"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (User user : keyword.isEmpty() ? Collections.<User>emptyList() : users.values()) {
            if (!norm(user.get("name")).contains(keyword) && !norm(user.get("nickname")).contains(keyword)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", user.id);
            row.put("name", user.get("name"));
            row.put("nickname", user.get("nickname"));
            row.put("image", user.get("image"));
            list.add(row);
        }
        return list.isEmpty() ? NODATA : list;
    }

    /**
     * The search tabs: type "1" posts whose tags, title or text hold the keyword (id = the post's
     * id); "2" heiat accounts; "3" madah and speaker accounts; "0" every user. "NODATA" if none.
     */
    private Object socialSearch(Map<String, String> p) {
        String keyword = norm(p.get("keyword")).replaceFirst("^#", "");
        String type = p.get("type");
        List<Map<String, Object>> list = new ArrayList<>();
        if (keyword.isEmpty()) return NODATA;
        if ("1".equals(type)) {
            for (int i = posts.size() - 1; i >= 0; i--) {
                Post post = posts.get(i);
                String tag = null;
                for (String name : post.tag.split("[,،]")) {
                    if (tag == null && norm(name).replaceFirst("^#", "").contains(keyword)) tag = "#" + name.trim().replaceFirst("^#", "");
                }
                if (tag == null && !norm(post.title).contains(keyword) && !norm(post.detail).contains(keyword)) continue;
                list.add(searchRow(post.id, tag != null ? tag : post.title, users.get(post.userId).displayName(),
                        post.type.equals("image") ? post.file : "", "1", "0", "0"));
            }
        } else {
            for (User user : users.values()) {
                if ("2".equals(type) && !user.type.equals("3") || "3".equals(type) && !user.type.equals("1") && !user.type.equals("2"))
                    continue;
                if (!norm(user.get("name")).contains(keyword) && !norm(user.get("nickname")).contains(keyword)
                        && !norm(user.get("heiatTitle")).contains(keyword))
                    continue;
                list.add(searchRow(user.id, user.fullName(), user.get("nickname"), user.get("image"), user.type,
                        follows(p.get("userid"), user.id) ? "1" : "0", String.valueOf(followers(user))));
            }
        }
        return list.isEmpty() ? NODATA : list;
    }

    private static Map<String, Object> searchRow(String id, String name, String nickname, String image, String type,
                                                 String followStatus, String followCounts) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("name", name);
        row.put("nickname", nickname);
        row.put("image", image);
        row.put("type", type);
        row.put("followStatus", followStatus);
        row.put("followCounts", followCounts);
        return row;
    }

    private Post post(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) return post;
        }
        return null;
    }

    // endregion

    // region helpers

    private static Map<String, Object> reply(Object result) {
        return reply(result, "");
    }

    private static Map<String, Object> reply(Object result, String error) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("result", result);
        envelope.put("error", error);
        return envelope;
    }

    private static Map<String, Object> unknown(String action, String step) {
        return reply(NODATA, "unknown action " + action + " step " + step);
    }

    /** The rows from "start" on, at most "end" of them (the app sends a page size as end). */
    private static <T> List<T> page(List<T> rows, Map<String, String> p) {
        int start = (int) Math.max(0, number(p.getOrDefault("start", "0")));
        double end = number(p.get("end"));
        int count = Double.isNaN(end) ? rows.size() : (int) Math.max(0, end);
        return new ArrayList<>(rows.subList(Math.min(start, rows.size()), (int) Math.min(rows.size(), (long) start + count)));
    }

    /** A stored upload's absolute URL on this server. */
    private String store(Upload file) {
        String name = (++lastFile) + "-" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(fileDir.resolve(name), file.bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return url(name);
    }

    private String url(String fileName) {
        return fileName.isEmpty() || fileName.startsWith("http") ? fileName : baseUrl + "/files/" + fileName;
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    private JsonArray array(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** Present and not "0": a filter that is on. */
    private static boolean on(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equals("0");
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /** For matching: lower case, Arabic yeh and kaf as the Persian ones. */
    private static String norm(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.ROOT).replace('ي', 'ی').replace('ك', 'ک');
    }

    // endregion
}
