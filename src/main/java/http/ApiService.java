package http;

import com.elbetia.monitor.bean.CloudFile;
import com.elbetia.monitor.bean.CloudSpaceResult;
import com.elbetia.monitor.bean.DeleteCloudFileResult;
import com.elbetia.monitor.bean.LoginBean;
import com.elbetia.monitor.bean.OSSResult;
import com.elbetia.monitor.bean.RegisterData;
import com.elbetia.monitor.bean.Result;
import com.elbetia.monitor.bean.VipBuyBean;
import com.elbetia.monitor.bean.VipType;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's server API. Every answer is a Result: code 1 with the data, or another code with its
 * message.
 */
public interface ApiService {

    @GET("api/config")
    Observable<Result<String>> getConfig(@QueryMap Map<String, String> params);

    @GET("api/user/info")
    Observable<Result<LoginBean.UserBean>> getUserInfo(@QueryMap Map<String, String> sign);

    @FormUrlEncoded
    @POST("api/user/login")
    Observable<Result<LoginBean>> loginByAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/login_third")
    Observable<Result<String>> loginThirdParty(@FieldMap Map<String, String> params);

    @Multipart
    @POST("api/user/register")
    Observable<Result<RegisterData>> register(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part avatar);

    @GET("api/hospitals")
    Observable<Result<List<String>>> getHospitalsByCity(@QueryMap Map<String, String> params);

    @GET("api/vip/service_text")
    Observable<Result<String>> getServiceText(@QueryMap Map<String, Object> params);

    @GET("api/vip/types")
    Observable<Result<List<VipType>>> getVipTypes(@QueryMap Map<String, Object> params);

    @GET("api/vip/info")
    Observable<Result<LoginBean.UserBean>> getVipInfo(@QueryMap Map<String, Object> params);

    @GET("api/vip/buy_list")
    Observable<Result<List<VipBuyBean>>> getVipBuyList(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/vip/order")
    Observable<Result<Map<String, String>>> createPayOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/files")
    Observable<Result<OSSResult>> createFile(@FieldMap Map<String, String> params);

    @Multipart
    @POST("api/files/{id}")
    Observable<Result<CloudFile>> updateFile(@Path("id") int fileId, @QueryMap Map<String, String> params, @Part MultipartBody.Part thumbnail);

    @FormUrlEncoded
    @POST("api/files/{id}/tags")
    Observable<Result<CloudFile>> updateTags(@Path("id") int fileId, @FieldMap Map<String, String> params, @Field("tags[]") List<String> tags);

    @GET("api/tags")
    Observable<Result<List<String>>> getTags(@QueryMap Map<String, String> params);

    @GET("api/files")
    Observable<Result<List<CloudFile>>> searchCloudFiles(@QueryMap Map<String, String> params, @Query("file_types[]") List<String> fileTypes);

    @GET("api/files/space")
    Observable<Result<CloudSpaceResult>> getCloudSpace(@QueryMap Map<String, String> params);

    @GET("api/files/{id}/download_url")
    Observable<Result<String>> getDownloadUrl(@Path("id") int fileId, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/files/{id}/delete")
    Observable<Result<DeleteCloudFileResult>> deleteCloudFile(@Path("id") int fileId, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/files/{id}/rename")
    Observable<Result<Object>> renameCloudFile(@Path("id") int fileId, @FieldMap Map<String, String> params);
}
