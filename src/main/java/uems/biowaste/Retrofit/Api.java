/*
 * Declares the app's Retrofit HTTP endpoints for login, waste-audit and CRCT screens, plus the
 * base URLs they hang off. Each method maps one relative server path to a typed Call, and
 * Gson-style response classes receive the decoded JSON. Plain lookups are GET requests with query
 * strings. Uploads that carry images are multipart POSTs mixing named text fields with file parts.
 * A returned Call sends nothing until execute or enqueue is invoked on it, and each Call can run
 * only once.
 */
package uems.biowaste.Retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import uems.biowaste.Retrofit.LoginPojoClass.LoginPojo;
import uems.biowaste.Retrofit.LoginPojoClass.ResponsePojo;
import uems.biowaste.Retrofit.POSTLoginEmail.EmailLoginPojo;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.GetScheduledIDResponse;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.GetWasteAuditLastAuditedList;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.GetWasteAuditQuestionList;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.InspectionAnswerResponse;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.PostSignatureResponse;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.SaveInspectionRequest;
import uems.biowaste.Retrofit.WasteAuditCreatePojo.SaveInspectionResponse;
import uems.biowaste.Retrofit.WasteAuditDetailsPojo.GetWasteAuditDetailsListResponse;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETBlock.GetBlock;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETLocation.GetLocation;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETLocationByQrCode.GetQrCode;
import uems.biowaste.Retrofit.WasteAuditListPojo.GETWasteAuditList.GetWasteAuditList;
import uems.biowaste.Retrofit.WastePartAddPojo.GetCRCTareaResponse;
import uems.biowaste.Retrofit.WastePartAddPojo.GetCRCTblockResponse;
import uems.biowaste.Retrofit.WastePartAddPojo.GetCRCTlevelResponse;
import uems.biowaste.Retrofit.WastePartListPojo.GetCRCTListDataResponse;
import uems.biowaste.modules.crct.completed.pojo.GetCrctDetailsListResponse;
import uems.biowaste.utils.Constants;

public interface Api {
    /**
     * Interface fields are implicitly static and final, so these URLs are read once when Api is
     * first initialized; a later reassignment of Constants.SHORT_URL is not picked up.
     */
    String BASE_URL = Constants.SHORT_URL + "BioWaste/";
    String BASE_IMAGE_UPLOAD_URL = Constants.SHORT_URL + "Posts/";
    String LOGIN_URL = Constants.USER_LOGIN;


    /**
     * The path has no leading slash, so Retrofit resolves it relative to whichever base URL the
     * Retrofit instance was built with.
     */
    @POST("loginmobile")
    Call<ResponsePojo> postLogin(@Body LoginPojo loginPojo);

    @POST("emailloginmobile")
    Call<ResponsePojo> postEmailLogin(@Body EmailLoginPojo emailLoginPojo);

    @POST("SaveWasteAuditInspection")
    Call<SaveInspectionResponse> saveInspection(@Body SaveInspectionRequest saveInspectionRequest);

    /**
     * Retrofit leaves out any query parameter whose argument is null, so a null search sends only
     * FacilityCode, Month and Year.
     */
    @GET("GetWasteAuditList")
    Call<GetWasteAuditList> getwasteauditList(@Query("FacilityCode") String FacilityCode, @Query("Month") String Month, @Query("Year") String Year, @Query("search") String Search);

    @GET("getLocation")
    Call<GetLocation> getLocationdetails(@Query("FacilityCode") String FacilityCode, @Query("LocId") String LocId, @Query("Level") String Level);

    @GET("getBlock")
    Call<GetBlock> getblocklist(@Query("FacilityCode") String FacilityCode);

    @GET("getLocationsbyQRCode")
    Call<GetQrCode> getLocationByQrCode(@Query("Qrcode") String Qrcode);

    @GET("getWasteAuditQuestionList")
    Call<GetWasteAuditQuestionList> getWasteAuditQuestionList(@Query("FacilityCode") String facilityCode);

    @GET("getScheduleIDByLocation")
    Call<GetScheduledIDResponse> getScheduledId(@Query("LocationID") String LocationID);

    /**
     * Each named text field must be wrapped as a RequestBody. The image is a MultipartBody.Part
     * with no name in the annotation, so the part itself must carry its form name and file name.
     */
    @POST("PostAcknowledgeSignature")
    @Multipart
    Call<PostSignatureResponse> postSignature(@Part("AuditID") RequestBody auditID
            , @Part("Addinitial") RequestBody addInitial
            , @Part("CorrectiveAction") RequestBody correctiveAction
            , @Part("Acknowledge") RequestBody acknowledge
            , @Part MultipartBody.Part imageVO);

    /**
     * Uploads one answer to one audit question. Two file parts follow the five text fields, and
     * each must be built with its own form name, as with postSignature.
     */
    @POST("PostInspectionAnswer")
    @Multipart
    Call<InspectionAnswerResponse> postInspectionAnswer(@Part("AuditID") RequestBody auditId,
                                                        @Part("QuestionID") RequestBody qid,
                                                        @Part("Answer") RequestBody answer,
                                                        @Part("AnswerValue") RequestBody answerValue,
                                                        @Part("Comments") RequestBody comments,
                                                        @Part MultipartBody.Part fileOne, @Part MultipartBody.Part fileTwo);


    @GET("GetWasteAuditListDetails")
    Call<GetWasteAuditDetailsListResponse> getWasteAuditDetailsList(@Query("ID") String ID);

    @GET("GetWasteAuditLastAuditedList")
    Call<GetWasteAuditLastAuditedList> getwasteauditlastauditedlist(@Query("LocationID") String LocId);

    /**
     * Returns the cost-centre list for one area, decoded into GetCostCenterCodeDataResponse.
     */
    @GET("getcrctcostcentercode")
    Call<GetCostCenterCodeDataResponse> getcostcentercodedata(@Query("AreaID") String AreaID);

    @GET("getcrctareadata")
    Call<GetCRCTareaResponse> getcrctarea(@Query("AreaID") String AreaID);

    @GET("getcrctblockdata")
    Call<GetCRCTblockResponse> getcrctblock(@Query("FacilityCode") String FacilityCode);

    @GET("getcrctleveldata")
    Call<GetCRCTlevelResponse> getcrctlevel(@Query("BlockID") String BlockID);

    /**
     * The form field names, including HousekeeperInirial, are sent exactly as written, so they
     * must match the server's names character for character. Ten text fields go first, then two
     * image parts.
     */
    @POST("savecrctdata")
    @Multipart
    Call<PostCRCTDataResponse> postcrctdatasignature(@Part("RefNo") RequestBody refNo
            , @Part("LocationID") RequestBody locID
            , @Part("WeightCollected") RequestBody weightcollected
            , @Part("TagNo") RequestBody tagNo
            , @Part("FacilityCode") RequestBody FacilityCode
            , @Part("InspectedBy") RequestBody InspectedBY
            , @Part("InspectedEmailID") RequestBody InspectedEmailID
            , @Part("HousekeeperInirial") RequestBody HousekeeperInirial
            , @Part("UserInitial") RequestBody UserInitial
            , @Part("Remarks") RequestBody Remarks
            , @Part MultipartBody.Part imageVO
            , @Part MultipartBody.Part imageVOone);

    /**
     * Query names here are lower-case blockid and areaid, unlike the capitalised names used
     * elsewhere, and must match the server's case.
     */
    @GET("getcrctlistdata")
    Call<GetCRCTListDataResponse> getCRCTlistdata(@Query("FacilityCode") String FacilityCode, @Query("blockid") String Blockid, @Query("areaid") String AreaID);

    /**
     * Detail lookups are keyed by both location and cost-centre code.
     */
    @GET("getcrctlistdatadetails")
    Call<GetCrctDetailsListResponse> getCRCTCompletedDetails(@Query("LocationID") String LocationID, @Query("costcentercode") String CostCenterCode);
}
