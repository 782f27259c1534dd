/*
 * Checks that FetchWasteAuditDetailsList takes its URL from the "url" preference, and that the
 * Retrofit login interface accepts a known email and refuses an unknown one. Constants keeps its
 * URLs in static fields shared by every test in the JVM, so restoreUrls removes the preference and
 * rebuilds the URLs from SHORT_URL after each test.
 */
package uems.biowaste.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import uems.biowaste.AppTestSupport;
import uems.biowaste.Retrofit.LoginPojoClass.ResponsePojo;
import uems.biowaste.Retrofit.POSTLoginEmail.EmailLoginPojo;
import uems.biowaste.stub.StubServer;
import uems.biowaste.utils.Constants;
import uems.biowaste.vo.TResponse;

/** FetchWasteAuditDetailsList and Api.postEmailLogin, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginAndDetailsTest {

    /**
     * Started and reset as the instance is built, so each test sees the seeded data.
     */
    private final StubServer server = AppTestSupport.server();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);

    @After
    public void restoreUrls() {
        preferences.edit().remove("url").commit();
        // Without this, a base set by one test would stay in the static fields for later tests.
        new Constants(Constants.SHORT_URL + "api/");
    }

    @Test
    public void auditDetailsComeFromTheUrlPreferenceAndDefaultsStayWithoutOne() throws Exception {
        // Sets a base on port 1. Because no preference is stored yet, building the task leaves
        // that base unchanged, as the next assertion checks.
        new Constants("http://localhost:1/api/");
        new FetchWasteAuditDetailsList(context);
        assertEquals("http://localhost:1/api/GetWasteAuditDetailsList", Constants.GET_WASTE_AUDIT_DETAILS_LIST);

        String url = server.url() + "api/";
        // commit writes synchronously, so the value is stored before the task's constructor reads
        // it.
        preferences.edit().putString("url", url).commit();
        FetchWasteAuditDetailsList task = new FetchWasteAuditDetailsList(context);
        assertEquals(url + "GetWasteAuditDetailsList", Constants.GET_WASTE_AUDIT_DETAILS_LIST);
        // The audit id passed to execute comes back inside the reply's JSON.
        TResponse<String> details = task.execute("9001").get(10, TimeUnit.SECONDS);
        assertFalse(details.getResponseContent(), details.isHasError());
        assertTrue(details.getResponseContent(), details.getResponseContent().contains("\"AuditID\":\"9001\""));
        assertTrue(details.getResponseContent().contains("Sharps bin over the fill line"));
    }

    @Test
    public void emailLoginGivesTheSeededUserAndRefusesAnUnknownOne() throws Exception {
        Api api = new Retrofit.Builder().baseUrl(Api.LOGIN_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        // execute runs the call synchronously on this thread, and body() is the reply parsed by
        // Gson.
        ResponsePojo user = api.postEmailLogin(new EmailLoginPojo("auditor@uems.test")).execute().body();
        assertEquals("1", user.getStatus());
        assertEquals("UEMS01", user.getFacilityCode());
        assertEquals("auditor@uems.test", user.getEmailID());
        assertEquals("Alice Tan", user.getUserName());

        ResponsePojo refused = api.postEmailLogin(new EmailLoginPojo("nobody@uems.test")).execute().body();
        assertNotEquals("1", refused.getStatus());
        // An unknown user gets a normal reply with a status other than "1" and an empty facility
        // code.
        assertEquals("", refused.getFacilityCode());
    }
}
