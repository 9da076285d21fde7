/*
 * Wraps blocking Retrofit calls on the Api interface into static helpers that return the response
 * body as a String. Each helper builds its request pieces, which may be a query string, a form
 * map, or multipart parts made from files. It then calls execute() on the calling thread, reads
 * the whole body and closes it. Every helper follows one result convention: the body text on
 * success, null when there is no body or an I/O error occurs, and INTERRUPTED when the failure is
 * an InterruptedIOException. Because execute() blocks, callers on Android must run these off the
 * main thread.
 */
package cn.brilelix.partybuild.net.util;

import android.net.Uri;
import android.text.TextUtils;

import cn.brilelix.partybuild.net.Api;
import cn.brilelix.partybuild.util.Loger;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网络请求封装类
 */

public class NetHelper {
    public static final String TAG = "cn.brilelix.partybuild.net.util.NetHelper";
    /**
     * Returned in place of a body when a call fails with an InterruptedIOException, so callers can
     * tell an interrupted request from other failures, which yield null.
     */
    public static final String INTERRUPTED = "interrupted";
    public static final String ERROR = "error";
    public static final String OK = "ok";
    public static final String EMPTY = "empty";
    private static String session;

    /**
     * GETs the full url and returns its body text. Retrofit leaves body() null for non-2xx
     * statuses, so those return null, as does any IOException other than an interrupt.
     */
    public static String getNoField(String url, Retrofit retrofit) {
        String html = null;
        try {
            Response<ResponseBody> response = retrofit.create(Api.class).getNoField(url).execute();
            if (response.body() != null) {
                html = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Loger.e("io is exception-->>" + e.getMessage());
            // Matching by simple class name means only an exception whose class is named exactly
            // InterruptedIOException returns INTERRUPTED; subclasses such as
            // SocketTimeoutException fall through and the method returns null.
            if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName()))
                return INTERRUPTED;

        }
        return html;
    }

    /**
     * Same flow as getNoField, except page and pageSize are handed to the Api method alongside the
     * url.
     */
    public static String getNoFieldPages(String url, Retrofit retrofit, int page, long pageSize) {
        String html = null;
        try {
            Response<ResponseBody> response = retrofit.create(Api.class).getNoFieldPages(url, page, pageSize).execute();
            if (response.body() != null) {
                html = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
            if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName()))
                return INTERRUPTED;

        }
        return html;
    }

    public static String getByFieldMap(String url, Retrofit retrofit, Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        // Appends to an existing query with & or starts one with ?. For example, url "list?type=1"
        // with map {q: "a b"} becomes "list?type=1&q=a%20b" once the trailing & is trimmed.
        if (url.contains("?")) {
            sb.append(url).append("&");
        } else
            sb.append(url).append("?");
        for (Map.Entry entry : map.entrySet()) {
            sb.append(Uri.encode(String.valueOf(entry.getKey()))).append("=");
            // A null value still emits its key, giving "key=" with an empty value.
            if (entry.getValue() == null) {
                sb.append("");
            } else
                sb.append(Uri.encode(String.valueOf(entry.getValue())));
            sb.append("&");
        }
        // Drops the & after the last pair. With an empty map it drops the separator itself, so the
        // url comes back unchanged.
        sb.deleteCharAt(sb.length() - 1);
        Loger.e(sb);
        // The assembled url goes through getNoField, so the same null and INTERRUPTED results
        // apply.
        return NetHelper.getNoField(sb.toString(), retrofit);
    }


    /**
     * Sends formMap as form fields through subFieldMap. It first copies the map so that null
     * values go out as empty strings and the caller's map is never modified.
     */
    public static String postByFieldMap(String url, Retrofit retrofit, Map<String, Object> formMap) {
        Map<String, Object> map = new HashMap<>();

        for (Map.Entry<String, Object> entry : formMap.entrySet()) {
            if (entry.getValue() == null) {
                map.put(entry.getKey(), "");
            } else {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        String html = null;
        try {
            Response<ResponseBody> response = retrofit.create(Api.class).subFieldMap(url, map).execute();
            if (response.body() != null) {
                html = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
            if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName()))
                return INTERRUPTED;
        }
        return html;
    }

    public static String postVideo(String url, Retrofit retrofit, List<File> imgFiles, String siteId) {
        Map<String, RequestBody> map = new HashMap<>();
        for (File file : imgFiles) {
            // create RequestBody instance from file
            RequestBody requestBody =
                    RequestBody.create(
                            MediaType.parse("video/*"),
                            file
                    );
            // The key embeds quote characters so that, placed inside a quoted part name, it reads
            // as a Filedata part carrying the file's name as filename. Two files with the same
            // name produce the same key, so the later one replaces the earlier in the map.
            String key = "Filedata\"; filename=\"" + file.getName();
            map.put(key, requestBody);
        }
        // add another part within the multipart request
        RequestBody nameRequestBody =
                RequestBody.create(null, siteId);
        String html = null;
        try {
            // siteId was built with a null media type, so OkHttp sends that part with no
            // Content-Type header.
            Response<ResponseBody> response = retrofit.create(Api.class).registerUser(url, map, nameRequestBody).execute();
            if (response.body() != null) {
                html = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            // Here the interrupt check runs before logging, so an interrupted upload returns
            // without a log line.
            if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName()))
                return INTERRUPTED;
            Loger.e("io is exception-->>" + e.getMessage());
        }

        return html;
    }

    /**
     * Behaves exactly like postByFieldMap: same null-to-empty copy and same subFieldMap call.
     */
    public static String postMutiFileByFieldMap(String url, Retrofit retrofit, Map<String, Object> formMap) {
        Map<String, Object> map = new HashMap<>();

        for (Map.Entry<String, Object> entry : formMap.entrySet()) {
            if (entry.getValue() == null) {
                map.put(entry.getKey(), "");
            } else {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        String html = null;
        try {
            Response<ResponseBody> response = retrofit.create(Api.class).subFieldMap(url, map).execute();
            if (response.body() != null) {
                html = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
            if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName()))
                return INTERRUPTED;
        }
        return html;
    }


    /**
     * Uploads images with a fixed companion part value of "PartyVisit". Every file is declared
     * image/png whatever its extension, and duplicate file names collapse into one part as in
     * postVideo.
     */
    public static String postMultiPic(String formUrl, Retrofit retrofit, List<File> imgFiles) {
        Map<String, RequestBody> map = new HashMap<>();
        for (File file : imgFiles) {
            // create RequestBody instance from file
            RequestBody requestBody =
                    RequestBody.create(
                            MediaType.parse("image/png"),
                            file
                    );
            String key = "Filedata\"; filename=\"" + file.getName();
            map.put(key, requestBody);
        }
        // add another part within the multipart request
        RequestBody nameRequestBody =
                RequestBody.create(null, "PartyVisit");
        String html = null;
        try {
            Response<ResponseBody> response = retrofit.create(Api.class).registerUser(formUrl, map, nameRequestBody).execute();
            if (response.body() != null) {
                html = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
            if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName()))
                return INTERRUPTED;
        }

        return html;
    }

    /**
     * Same as the overload above, but the caller supplies the companion part value as siteId.
     */
    public static String postMultiPic(String formUrl, Retrofit retrofit, List<File> imgFiles, String siteId) {
        Map<String, RequestBody> map = new HashMap<>();
        for (File file : imgFiles) {
            // create RequestBody instance from file
            RequestBody requestBody =
                    RequestBody.create(
                            MediaType.parse("image/png"),
                            file
                    );
            String key = "Filedata\"; filename=\"" + file.getName();
            map.put(key, requestBody);
        }
        // add another part within the multipart request
        RequestBody nameRequestBody =
                RequestBody.create(null, siteId);
        String html = null;
        try {
            Response<ResponseBody> response = retrofit.create(Api.class).registerUser(formUrl, map, nameRequestBody).execute();
            if (response.body() != null) {
                html = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
            if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName()))
                return INTERRUPTED;
        }

        return html;
    }

    /**
     * Sends each form entry as a text/plain part, null values becoming empty text, plus one
     * Filedata file part through uploadFileWithRequestBody.
     */
    public static String postMultipartByMap(String url, Retrofit retrofit, Map<String, Object> formMap, String imgPath) {
        MediaType MULTIPART_FORM_DATA = MediaType.parse("text/plain");
        Map<String, RequestBody> map = new HashMap<>();

        for (Map.Entry<String, Object> entry : formMap.entrySet()) {
            if (entry.getValue() == null) {
                map.put(entry.getKey(), RequestBody.create(MULTIPART_FORM_DATA, ""));
            } else {
                map.put(entry.getKey(), RequestBody.create(MULTIPART_FORM_DATA, entry.getValue().toString()));
            }
        }

        // The path is not checked here. OkHttp reads the file only while writing the request, so a
        // missing file surfaces as an IOException inside execute() and the method returns null.
        File file = new File(imgPath);
        // create RequestBody instance from file
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                );
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("Filedata", file.getName(), requestBody);
        String html = null;
        try {
            Response<ResponseBody> response = retrofit.create(Api.class).uploadFileWithRequestBody(url, map, body).execute();
            if (response.body() != null) {
                html = response.body().string();
                response.body().close();
            }
        } catch (IOException e) {
            Loger.e("io is exception-->>" + e.getMessage());
            if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName()))
                return INTERRUPTED;
        }
        return html;
    }


    /**
     * Stores the given value in the static session field, replacing any earlier value; it returns
     * nothing.
     */
    public static void getSession(String session) {
        NetHelper.session = session;
    }

    /**
     * Returns the lowercase hex MD5 of srcStr's bytes in the platform default charset, always 32
     * characters. Null or empty input, or a missing MD5 provider, yields "".
     */
    private static String MD5(String srcStr) {
        if (TextUtils.isEmpty(srcStr)) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        try {
            byte[] temp = srcStr.getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(temp);
            byte[] b = md5.digest();
            for (byte value : b) {
                // Masking with 0xff turns negative bytes into 0–255. Single-digit results are
                // left-padded, so byte 0x0A gives "a" and is then written as "0a".
                int i = value & 0xff;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                result.append(hexString);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        return result.toString();
    }
}
