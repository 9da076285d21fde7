package cn.brilelix.partybuild.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend's calls. Every call takes the whole address and answers the body as text.
 */
public interface Api {

    @GET
    Call<ResponseBody> getNoField(@Url String url);

    /**
     * Every caller passes (page size, page index).
     */
    @GET
    Call<ResponseBody> getNoFieldPages(@Url String url, @Query("pageSize") int pageSize, @Query("pageIndex") long pageIndex);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> subFieldMap(@Url String url, @FieldMap Map<String, Object> fields);

    /**
     * Files under "Filedata" parts, and the receive type as the text part.
     */
    @Multipart
    @POST
    Call<ResponseBody> registerUser(@Url String url, @PartMap Map<String, RequestBody> files, @Part("receiveType") RequestBody receiveType);

    @Multipart
    @POST
    Call<ResponseBody> uploadFileWithRequestBody(@Url String url, @PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part file);
}
