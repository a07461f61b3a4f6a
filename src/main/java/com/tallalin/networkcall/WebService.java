/*
 * Declares the HTTP endpoints the app calls as Retrofit method signatures, which Retrofit turns
 * into Call objects that a caller executes or enqueues. Static headers come from the WebUrl
 * constants through a static import, and most methods also take an x-role-key header value per
 * call. Methods with a fixed path resolve it against the base URL of whichever Retrofit instance
 * created the proxy, while the many @Url methods take their address from the caller. Request
 * bodies are prebuilt strings, and each return type names the model a converter fills from the
 * response.
 */
package com.tallalin.networkcall;

import com.callario.ui.models.NewsModel;
import com.callario.ui.models.NotesModel;
import com.tallalin.ams.model.CheckInDataModel;
import com.tallalin.ams.model.DaySummaryModel;
import com.tallalin.ams.model.EmployeeDateWiseSummaryModel;
import com.tallalin.ams.model.EmployeeDaySummaryModel;
import com.tallalin.ams.model.EmployeeModel;
import com.tallalin.ams.model.EmployeeMyAttendanceModel;
import com.tallalin.ams.model.MonthlyLeavesStatusModel;
import com.tallalin.ams.model.MyEmployeeProfile;
import com.tallalin.ams.model.SingleEmployeeDataModel;
import com.tallalin.ams.model.TakeLeaveModel;
import com.tallalin.auth.fragments.ResendModel;
import com.tallalin.auth.model.EmployeeLoginModel;
import com.tallalin.auth.model.GetSendItUserModel;
import com.tallalin.auth.model.LogInModel;
import com.tallalin.auth.model.MyStudentProfileModel;
import com.tallalin.auth.model.SignUpModel;
import com.tallalin.auth.model.StudentLoginDevModel;
import com.tallalin.auth.model.StudentLoginModel;
import com.tallalin.auth.model.UpdateDeviceTokenModel;
import com.tallalin.auth.model.UserExitsModel;
import com.tallalin.batchmate.model.SingleStudentDataModel;
import com.tallalin.batchmate.model.StudentDataModel;
import com.tallalin.chat.models.CreateMessageModel;
import com.tallalin.chat.models.DirectConversationModel;
import com.tallalin.chat.models.MessagesModel;
import com.tallalin.directory.model.RolesModel;
import com.tallalin.directory.model.TeamModel;
import com.tallalin.edu.idcard_buspass.models.IdCardDevModel;
import com.tallalin.edu.idcard_buspass.models.IdCardModel;
import com.tallalin.edu.libaraybookstatus.model.LibraryBookStatusModel;
import com.tallalin.edu.libaraybookstatus.model.LibraryBookStatusReportModel;
import com.tallalin.edu.mylibaraystatus.model.LibraryMyStatusModel;
import com.tallalin.edu.mylibaraystatus.model.LibraryMyStatusReportModel;
import com.tallalin.edu.route_summary.model.RouteDetailDataModel;
import com.tallalin.edu.route_summary.model.RouteSearchModel;
import com.tallalin.edu.route_summary.model.SpotDetailDataModel;
import com.tallalin.edu.route_summary.model.TransportDataModel;
import com.tallalin.edu.utils.models.LeaveBalanceDevModel;
import com.tallalin.gateway.adapter.model.MessageDetails;
import com.tallalin.gateway.adapter.model.TasksModel;
import com.tallalin.gateway.adapter.model.UpdateTask;
import com.tallalin.insight.model.ReportTypeModel;
import com.tallalin.leavestatus.LeaveStatusModel;
import com.tallalin.sendit.model.AllNotificationsModel;
import com.tallalin.sendit.model.ConversationModel;
import com.tallalin.sendit.model.ConversationsModel;
import com.tallalin.sendit.model.DeleteNotificationModel;
import com.tallalin.sendit.model.DriveModel;
import com.tallalin.sendit.model.RecentMessagesModel;
import com.tallalin.sendit.model.UpdateNotificationModel;
import com.tallalin.sendnotification.model.SendNotificationModel;
import com.tallalin.tenant.model.GetRolesModel;
import com.tallalin.tenant.model.GetTenantsDataModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import static com.tallalin.networkcall.WebUrl.*;

public interface WebService {

    /**
     * App Authentication
     */

    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    @POST(USER_SIGNUP_URL)
    Call<SignUpModel> signUp(@Body String data);

    /**
     * All four sign-in methods post to USER_SIGNIN_URL; they differ only in whether the
     * organisation header is sent and in which model the response is converted into.
     */
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    @POST(USER_SIGNIN_URL)
    Call<LogInModel> login(@Body String data);

    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER, X_ORG_CODE})
    @POST(USER_SIGNIN_URL)
    Call<EmployeeLoginModel> empLogin(@Body String data);

    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    @POST(USER_SIGNIN_URL)
    Call<StudentLoginModel> gkuLogin(@Body String data);

    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER, X_ORG_CODE})
    @POST(USER_SIGNIN_URL)
    Call<StudentLoginDevModel> devLoginStudent(@Body String data);


    /**
     * AMS API
     */
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    @POST(USER_CHECKIN_URL)
    Call<CheckInDataModel> checkInCall(@Header("x-role-key") String rKey, @Body String data);

    @GET
    @Headers({X_TENANT_CODE})
    Call<DaySummaryModel> attendances(@Header("x-role-key") String rKey, @Url String url);

    /**
     * The body comes before the role key here; Retrofit maps parameters by their annotations, not
     * by their position.
     */
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    @POST(LEAVES)
    Call<TakeLeaveModel> leave(@Body String data, @Header("x-role-key") String rKey);

    @GET
    @Headers({X_TENANT_CODE})
    Call<EmployeeModel> employees(@Header("x-role-key") String rKey, @Url String url);

    @GET
    @Headers({X_TENANT_CODE})
    Call<EmployeeMyAttendanceModel> empMyAtt(@Header("x-role-key") String rKey, @Url String url);

    @GET
    @Headers({X_TENANT_CODE})
    Call<MonthlyLeavesStatusModel> getMonthlyLeavesStatusModel(@Header("x-role-key") String rKey, @Url String url);

    @GET
    @Headers({X_TENANT_CODE})
    Call<EmployeeDaySummaryModel> getEmployDaySummary(@Header("x-role-key") String rKey, @Url String url);

    @GET
    @Headers({X_TENANT_CODE})
    Call<MyEmployeeProfile> getMyEmployDayProfile(@Header("x-role-key") String rKey, @Url String url);

    @GET
    @Headers({X_TENANT_CODE})
    Call<EmployeeDateWiseSummaryModel> getEmployDateWiseSummary(@Header("x-role-key") String rKey, @Url String url);

    @GET
    @Headers({X_TENANT_CODE})
    Call<SingleEmployeeDataModel> getSingleEmployeeData(@Header("x-role-key") String rKey, @Url String url);

    /**
     * LMS API
     */

    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    @PUT(UpdateDeviceToken)
    Call<UpdateDeviceTokenModel> updateDeviceToken(@Header("x-role-key") String rKey, @Body String data);


    /**
     * Sends no role key, only the static tenant and content-type headers.
     */
    @GET
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<UserExitsModel> userExits(@Url String userExits_url);

    /**
     * Posts to CONFIRMED but converts the reply into the same EmployeeLoginModel that empLogin
     * returns.
     */
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER, X_ORG_CODE})
    @POST(CONFIRMED)
    Call<EmployeeLoginModel> confirm(@Body String data);


    @GET
    @Headers({X_TENANT_CODE})
    Call<ConversationModel> conversation(@Header("x-role-key") String rKey, @Url String conversations_url);


    @GET
    @Headers({X_TENANT_CODE})
    Call<MessagesModel> messages(@Header("x-role-key") String rKey, @Url String messages_url);


    @GET
    @Headers({X_TENANT_CODE})
    Call<RecentMessagesModel> recentMessages(@Header("x-role-key") String rKey, @Url String conversations_url);

    /**
     * Reads the same kind of model that putSendItUser returns after an update.
     */
    @GET
    @Headers({X_TENANT_CODE})
    Call<GetSendItUserModel> getSendItUser(@Header("x-role-key") String rKey, @Url String SenditUser_url);

    @GET
    @Headers({X_TENANT_CODE})
    Call<AllNotificationsModel> allNotifications(@Header("x-role-key") String rKey, @Url String all_notifications);

    @GET
    @Headers({X_TENANT_CODE})
    Call<ConversationsModel> conversations(@Header("x-role-key") String rKey, @Url String conversations);

    /**
     * Posts to the same path as sendNotification, which reaches it through the MESSAGES constant;
     * the two differ only in their response model.
     */
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    @POST("messages")
    Call<CreateMessageModel> messageParam(@Header("x-role-key") String rKey, @Body String data);


    /**
     * deleteMessages, getMessages and updateNotificationMessage share the messages/{msg_id} path
     * with DELETE, GET and PUT; Retrofit URL-encodes msg_id into the path segment.
     */
    @DELETE("messages/{msg_id}")
    @Headers({X_TENANT_CODE})
    Call<DeleteNotificationModel> deleteMessages(@Header("x-role-key") String rKey, @Path("msg_id") String msg_id);

    @GET
    @Headers({X_TENANT_CODE})
    Call<DirectConversationModel> getDirectConv(@Header("x-role-key") String rKey, @Url String direct_conversation);


    @GET("messages/{msg_id}")
    @Headers({X_TENANT_CODE})
    Call<MessageDetails> getMessages(@Header("x-role-key") String rKey, @Path("msg_id") String msg_id);

    @PUT("messages/{msg_id}")
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<UpdateNotificationModel> updateNotificationMessage(@Header("x-role-key") String rKey, @Path("msg_id") String msg_id, @Body String data);


    /**
     * Same users/my path as updateDeviceToken, both PUT with a JSON body; only the response model
     * differs.
     */
    @PUT("users/my")
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<GetSendItUserModel> putSendItUser(@Header("x-role-key") String rKey, @Body String data);

    /**
     * upload, uploadImage and uploadPDF send the same single-part multipart request to the same
     * path, whose query parameters are fixed in the annotation, and none sends the tenant header;
     * only the response type differs.
     */
    @Multipart
    @POST("files?folder-name=gku&name=gku")
    Call<DriveModel> upload(@Header("x-role-key") String rKey, @Part MultipartBody.Part file);


    @Multipart
    @POST("files?folder-name=gku&name=gku")
    Call<String> uploadImage(@Header("x-role-key") String rKey, @Part MultipartBody.Part file);

    @Multipart
    @POST("files?folder-name=gku&name=gku")
    Call<String> uploadPDF(@Header("x-role-key") String rKey, @Part MultipartBody.Part file);

    /**
     * Retrofit omits the assignee-code query parameter when assignee_code is null.
     */
    @GET("tasks/")
    @Headers({X_TENANT_CODE})
    Call<TasksModel> getTasks(@Header("x-role-key") String rKey, @Query("assignee-code") String assignee_code);


    /**
     * Sends no tenant header, and writes the content type literally instead of through
     * CONTENT_TYPE_HEADER.
     */
    @PUT("tasks/{id}")
    @Headers({"Content-Type: application/json"})
    Call<UpdateTask> updateTask(@Header("x-role-key") String rKey, @Path("id") String id, @Body String data);


    @GET
    @Headers({X_TENANT_CODE})
    Call<TeamModel> getTeam(@Header("x-role-key") String rKey, @Url String team);





    @GET
    @Headers({X_TENANT_CODE})
    Call<RolesModel> getRoles(@Header("x-role-key") String rKey, @Url String roles);


    /**
     * Typed as String, so the body is not mapped to a model; getReportTypes returns a
     * ReportTypeModel instead.
     */
    @GET
    @Headers({X_TENANT_CODE})
    Call<String> getReportTypesData(@Header("x-role-key") String rKey, @Url String report_types);


    @Multipart
    @POST("retrofit_example/upload_image.php")
    Call uploadFile(@Part MultipartBody.Part
                            file, @Part("file") RequestBody name);



    @GET
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<ReportTypeModel> getReportTypes(@Header("x-role-key") String rKey, @Url String event_types);


    /* edu*/


    @GET
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<IdCardDevModel> stuIdCardDev(@Header("x-role-key") String rKey, @Url String id_card);

    /**
     * stuIdCard and getId have the same annotations and parameters and both return IdCardModel;
     * only the name differs.
     */
    @GET
    @Headers({X_TENANT_CODE})
    Call<IdCardModel> stuIdCard(@Header("x-role-key") String rKey, @Url String id_card);

    @GET
    @Headers({X_TENANT_CODE})
    Call<IdCardModel> getId(@Header("x-role-key") String rKey, @Url String id_card);

    @GET
    @Headers({X_TENANT_CODE})
    Call<LeaveStatusModel> getLeaveStatus(@Header("x-role-key") String rKey, @Url String search);


    @GET
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<RouteSearchModel> getRouteSearchData(@Header("x-role-key") String rKey, @Url String search_url);


    @GET
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<TransportDataModel> getTransportData(@Header("x-role-key") String rKey, @Url String route);


    @GET
    @Headers({X_TENANT_CODE})
    Call<LeaveBalanceDevModel> getLeaveBal(@Header("x-role-key") String rKey, @Url String view);

    /**
     * route_id is taken as a whole URL, not as a path parameter, so the caller joins the id into
     * it.
     */
    @GET
    @Headers({X_TENANT_CODE})
    Call<RouteDetailDataModel> getRouteDetailData(@Header("x-role-key") String rKey, @Url String route_id);


    @GET
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<LibraryMyStatusReportModel> getMyStatusReportData(@Header("x-role-key") String rKey, @Url String report_details);


    @GET
    @Headers({X_TENANT_CODE})
    Call<LibraryMyStatusModel> getMyStatusData(@Header("x-role-key") String rKey, @Url String report_types);


    @GET
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<LibraryBookStatusReportModel> getBookStatusReportTypes(@Header("x-role-key") String rKey, @Url String report_types);

    @GET
    @Headers({X_TENANT_CODE})
    Call<LibraryBookStatusModel> getBookStatusData(@Header("x-role-key") String rKey, @Url String report_types);

    @GET
    @Headers({X_TENANT_CODE})
    Call<SingleStudentDataModel> getSingleStudentDataService(@Header("x-role-key") String rKey, @Url String student_one);


    @GET
    @Headers({X_TENANT_CODE})
    Call<StudentDataModel> getStudentDataService(@Header("x-role-key") String rKey, @Url String students_url);

    @GET
    @Headers({X_TENANT_CODE})
    Call<MyStudentProfileModel> stuProfile(@Header("x-role-key") String rKey, @Url String profile);

    @GET
    @Headers({X_TENANT_CODE})
    Call<SpotDetailDataModel> getSpotSummary(@Header("x-role-key") String rKey, @Url String spot_summary);


    /**
     * getRolesData and getTenantsData send no static headers, and getTenantsData takes no role key
     * either.
     */
    @GET
    Call<GetRolesModel> getRolesData(@Header("x-role-key") String rKey, @Url String roles);

    @GET
    Call<GetTenantsDataModel> getTenantsData(@Url String tenants);

    /**
     * CrashService calls this through its own Retrofit instance, so the path resolves against the
     * stored insight address rather than a base URL from ServiceGenerator.
     */
    @POST("logs")
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    Call<CrashModel> logs(@Body String data);


    /* Live*/

    @GET
    Call<NewsModel> getNews(@Url String u);

    /**
     * getNews and getNotes take only an address and send no headers at all.
     */
    @GET
    Call<NotesModel> getNotes(@Url String u);


    /**
     * MESSAGES is "messages", the same path that messageParam posts to.
     */
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER})
    @POST(MESSAGES)
    Call<SendNotificationModel> sendNotification(@Header("x-role-key") String rKey, @Body String data);

    /**
     * Posts to RESEND with the organisation header but takes no role key.
     */
    @Headers({X_TENANT_CODE, CONTENT_TYPE_HEADER, X_ORG_CODE})
    @POST(RESEND)
    Call<ResendModel> reSend(@Body String data);


}
