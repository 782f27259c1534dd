/*
 * Exercises PermissionGrantCollectionRequest and UserTranslateExchangeIdsCollectionRequest end to
 * end over HTTP. Each test queues canned JSON pages on a MockWebServer, builds a request through
 * the real client, and then checks both the parsed page and the request the server recorded. setUp
 * must start the server before any URL is built, and tearDown shuts the client down and then the
 * server. Responses are consumed in enqueue order, so tests that follow a nextLink queue the first
 * page before the second.
 */
package com.microsoft.graph.requests.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.models.generated.ExchangeIdFormat;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The two Graph request classes of the first commit against a loopback server answering in Graph's JSON shape.
 * Robolectric, because graph-core's TelemetryHandler loads android.os.Build, which android-all can't init on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphCollectionRequestTest {

    /**
     * JUnit builds a new instance for every test, so each test gets its own server, with its own
     * queue and its own recorded requests.
     */
    private final MockWebServer server = new MockWebServer();
    private IGraphServiceClient client;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The authentication provider only stamps a fixed bearer header, which the POST tests read
        // back from the recorded request.
        client = GraphServiceClient.builder()
                .authenticationProvider(request -> request.addHeader("Authorization", "Bearer x"))
                .buildClient();
    }

    @After
    public void tearDown() throws Exception {
        client.shutdown();
        server.shutdown();
    }

    private static MockResponse page(String values, String nextLink) {
        // With no link the key is left out entirely. For example, page("{\"id\":\"p1\"}", null)
        // gives {"value":[{"id":"p1"}]}, and getNextPage() on the result is then null.
        String next = nextLink == null ? "" : ",\"@odata.nextLink\":\"" + nextLink + "\"";
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"value\":[" + values + "]" + next + "}");
    }

    private PermissionGrantCollectionRequest grant() {
        // Builds against the mock server's URL with roles ["read"]. Each call gives a new request,
        // so query options set in one test never reach another.
        return (PermissionGrantCollectionRequest) new PermissionGrantCollectionRequestBuilder(
                server.url("/shares/s1/permission/grant").toString(), client, null, Arrays.asList("read"), null).buildRequest();
    }

    private RecordedRequest taken() throws InterruptedException {
        // The wait is bounded, so a request that never arrives fails the test after 5 s instead of
        // hanging. Requests are returned in the order the server received them.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue("no request reached the server", request != null);
        return request;
    }

    @Test
    public void theProjectsClassesRunNotTheJarsCopies() {
        for (Class<?> c : Arrays.asList(PermissionGrantCollectionRequest.class, UserTranslateExchangeIdsCollectionRequest.class)) {
            // Resolves the .class resource through the class's own loader, which shows whether the
            // class came from a directory on the classpath or from inside a jar.
            String where = c.getClassLoader().getResource(c.getName().replace('.', '/') + ".class").toString();
            // A copy inside a jar gives a jar: URL and fails this check, so the other tests are
            // known to run the classes compiled from the project.
            assertTrue(c.getSimpleName() + " loaded from " + where, where.startsWith("file:") && where.contains("/target/classes/"));
        }
    }

    @Test
    public void postSendsTheBodyWithTheAuthHeaderAndReturnsTheLastPage() throws Exception {
        server.enqueue(page("{\"id\":\"p1\",\"roles\":[\"read\"]}", null));

        // A single page with no nextLink, so the result's getNextPage() must be null.
        IPermissionGrantCollectionPage result = grant().post();

        assertEquals("p1", result.getCurrentPage().get(0).id);
        assertNull(result.getNextPage());
        RecordedRequest request = taken();
        assertEquals("POST", request.getMethod());
        assertEquals("/shares/s1/permission/grant", request.getPath());
        assertEquals("Bearer x", request.getHeader("Authorization"));
        // The body is parsed as JSON, so the check does not depend on field order or spacing.
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("read", body.getAsJsonArray("roles").get(0).getAsString());
    }

    @Test
    public void aNextLinkGivesABuilderThatFetchesTheNextPage() throws Exception {
        // The nextLink points back at this server because the next-page builder requests that
        // absolute URL as given.
        server.enqueue(page("{\"id\":\"p1\"}", server.url("/next?$skiptoken=2").toString()));
        server.enqueue(page("{\"id\":\"p2\"}", null));

        // Chains both calls: the first post consumes the first queued page, and the builder from
        // its nextLink consumes the second.
        IPermissionGrantCollectionPage second = grant().post().getNextPage().buildRequest().post();

        assertEquals("p2", second.getCurrentPage().get(0).id);
        assertNull(second.getNextPage());
        // The first recorded request is discarded, so the next one taken is the follow-up.
        taken();
        RecordedRequest next = taken();
        assertEquals("POST", next.getMethod());
        assertEquals("/next", next.getRequestUrl().encodedPath());
        assertEquals("2", next.getRequestUrl().queryParameter("$skiptoken"));
    }

    /** DefaultExecutors runs post() on a pool thread and the "foreground" callback synchronously on that same thread. */
    private static class Outcome implements ICallback<IPermissionGrantCollectionPage> {
        /**
         * The count is one, so whichever of success or failure runs releases await().
         */
        final CountDownLatch done = new CountDownLatch(1);
        IPermissionGrantCollectionPage page;
        /**
         * Each callback fills only its own field, so the other field stays null; the callback
         * tests assert this.
         */
        ClientException error;

        @Override public void success(IPermissionGrantCollectionPage result) { page = result; done.countDown(); }
        @Override public void failure(ClientException ex) { error = ex; done.countDown(); }

        void await() throws InterruptedException {
            // Times out instead of hanging when neither callback runs. The fields are read only
            // after the latch opens, so their writes are visible to the test thread.
            assertTrue("no callback within 10 s", done.await(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void postWithACallbackDeliversThePage() throws Exception {
        server.enqueue(page("{\"id\":\"p1\"}", null));
        Outcome outcome = new Outcome();

        grant().post(outcome);
        outcome.await();

        assertNull(outcome.error);
        assertEquals("p1", outcome.page.getCurrentPage().get(0).id);
    }

    @Test
    public void aFailingServerDeliversAClientException() throws Exception {
        // A 500 with a Graph-shaped error body, which reaches the callback's failure method.
        server.enqueue(new MockResponse().setResponseCode(500).setHeader("Content-Type", "application/json")
                .setBody("{\"error\":{\"code\":\"generalException\",\"message\":\"boom\"}}"));
        Outcome outcome = new Outcome();

        grant().post(outcome);
        outcome.await();

        assertNull(outcome.page);
        // The cast fails the test if the error is any other ClientException type.
        assertEquals(500, ((GraphServiceException) outcome.error).getResponseCode());
    }

    @Test
    public void queryOptionsGoOnTheRequestUrl() throws Exception {
        // An empty value array is enough because only the outgoing URL is checked here.
        server.enqueue(page("", null));

        PermissionGrantCollectionRequest request = grant();
        // The options are set through the request's fluent methods, and each becomes its own
        // $-prefixed query parameter.
        request.select("id,roles").top(5).expand("grantedTo");
        request.filter("hasPassword eq false");
        request.orderBy("id");
        request.post();

        // queryParameter returns the decoded value, so the spaces in the filter compare as plain
        // text.
        HttpUrl url = taken().getRequestUrl();
        assertEquals("id,roles", url.queryParameter("$select"));
        assertEquals("5", url.queryParameter("$top"));
        assertEquals("grantedTo", url.queryParameter("$expand"));
        assertEquals("hasPassword eq false", url.queryParameter("$filter"));
        assertEquals("id", url.queryParameter("$orderby"));
    }

    @Test
    public void translateExchangeIdsPostsItsBodyAndFollowsTheNextLink() throws Exception {
        server.enqueue(page("{\"sourceId\":\"a1\",\"targetId\":\"r1\"}", server.url("/next?$skiptoken=2").toString()));
        server.enqueue(page("{\"sourceId\":\"a2\",\"targetId\":\"r2\"}", null));

        // The first ExchangeIdFormat becomes targetIdType and the second becomes sourceIdType, as
        // the body checks below show.
        IUserTranslateExchangeIdsCollectionPage first = new UserTranslateExchangeIdsCollectionRequestBuilder(
                server.url("/me/translateExchangeIds").toString(), client, null,
                Arrays.asList("a1", "a2"), ExchangeIdFormat.REST_ID, ExchangeIdFormat.ENTRY_ID).buildRequest().post();
        IUserTranslateExchangeIdsCollectionPage second = first.getNextPage().buildRequest().post();

        assertEquals("r1", first.getCurrentPage().get(0).targetId);
        assertEquals("r2", second.getCurrentPage().get(0).targetId);
        assertNull(second.getNextPage());
        // The first recorded request is the original POST; the last one taken is the nextLink
        // follow-up.
        RecordedRequest request = taken();
        assertEquals("POST", request.getMethod());
        assertEquals("/me/translateExchangeIds", request.getPath());
        assertEquals("Bearer x", request.getHeader("Authorization"));
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("a2", body.getAsJsonArray("inputIds").get(1).getAsString());
        // Enum values are sent in camel case; for example, REST_ID is sent as restId.
        assertEquals("restId", body.get("targetIdType").getAsString());
        assertEquals("entryId", body.get("sourceIdType").getAsString());
        assertEquals("/next", taken().getRequestUrl().encodedPath());
    }
}
