package com.microsoft.graph.requests.extensions;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.concurrency.IExecutors;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.IBaseClient;
import com.microsoft.graph.http.BaseCollectionRequest;
import com.microsoft.graph.models.extensions.PermissionGrantBody;
import com.microsoft.graph.options.Option;
import com.microsoft.graph.options.QueryOption;

import java.util.List;

/**
 * Sends a POST with a PermissionGrantBody to the request URL and turns the response into a page
 * that can follow the server's nextLink.
 */
public class PermissionGrantCollectionRequest extends BaseCollectionRequest<PermissionGrantCollectionResponse, IPermissionGrantCollectionPage> implements IPermissionGrantCollectionRequest {


	/**
	 * Created once per request in the constructor and sent by every post(), so any values set on
	 * it before posting go into the request body.
	 */
	protected final PermissionGrantBody body;

	
    public PermissionGrantCollectionRequest(final String requestUrl, final IBaseClient client, final List<? extends Option> requestOptions) {
        super(requestUrl, client, requestOptions, PermissionGrantCollectionResponse.class, IPermissionGrantCollectionPage.class);
        body = new PermissionGrantBody();

    }

    /**
     * Runs the blocking post() on a background executor and hands the page or the ClientException
     * to the callback through the foreground executor. Only ClientException is caught, so other
     * runtime exceptions leave run() and never reach the callback.
     */
    public void post(final ICallback<? super IPermissionGrantCollectionPage> callback) {
        final IExecutors executors = getBaseRequest().getClient().getExecutors();
        executors.performOnBackground(new Runnable(){
            @Override
            public void run() {
                try {
                    executors.performOnForeground(post(), callback);
                } catch (final ClientException e) {
                    executors.performOnForeground(e, callback);
                }
            }
        });
    }

    /**
     * Post this PermissionGrantCollectionRequest
     *
     * @return the IPermissionGrantCollectionPage from the post 
     * @throws ClientException if there was an exception during the post operation
     */
    public IPermissionGrantCollectionPage post() throws ClientException {
        return this.buildFromResponse(post(body));

    }
    
    /**
     * Build the IPermissionGrantCollectionPage from the PermissionGrantCollectionResponse
     *
     * @param permissionGrantCollectionResponse the permissionGrantCollectionResponse for the next page
     * @return the IPermissionGrantCollectionPage
     */
    public IPermissionGrantCollectionPage buildFromResponse(PermissionGrantCollectionResponse permissionGrantCollectionResponse) {
        PermissionGrantCollectionRequestBuilder nextPage = null;

        // No nextLink means this is the last page, and the page gets a null next-page builder. The
        // builder for the next page gets null options, so the follow-up request carries only what
        // is in the nextLink URL.
        if (permissionGrantCollectionResponse.nextLink != null) {
            nextPage = new PermissionGrantCollectionRequestBuilder(
                permissionGrantCollectionResponse.nextLink,
                getBaseRequest().getClient(), null,
                null, null);
        }
        final IPermissionGrantCollectionPage permissionGrantCollectionPage = new PermissionGrantCollectionPage(permissionGrantCollectionResponse, nextPage);
        // Passes the response's serializer and raw object on to the page, so both stay available
        // from the page.
        permissionGrantCollectionPage.setRawObject(permissionGrantCollectionResponse.getSerializer(), permissionGrantCollectionResponse.getRawObject());

        return permissionGrantCollectionPage;
    }

    /**
     * Sets the select clause for the request
     *
     * @param value the select clause
     * @return the updated request
     */
    public IPermissionGrantCollectionRequest select(final String value) {
        addQueryOption(new QueryOption("$select", value));
        return this;
    }

    /**
     * Sets the top value for the request
     *
     * @param value the max number of items to return
     * @return the updated request
     */
    public IPermissionGrantCollectionRequest top(final int value) {
        // The int becomes a plain decimal string with no range check, e.g. top(25) sends $top=25.
        addQueryOption(new QueryOption("$top", value + ""));
        return this;
    }

    /**
     * Sets the expand clause for the request
     *
     * @param value the expand clause
     * @return the updated request
     */
    public IPermissionGrantCollectionRequest expand(final String value) {
        addQueryOption(new QueryOption("$expand", value));
        return this;
    }


    /**
    * Sets the filter clause for the request
    *
    * @param value the filter clause
    * @return the updated request
    */
    public IPermissionGrantCollectionRequest filter(final String value) {
        addQueryOption(new QueryOption("$filter", value));
        return this;
    }

    /**
    * Sets the order by clause for the request
    *
    * @param value the order by clause
    * @return the updated request
    */
    public IPermissionGrantCollectionRequest orderBy(final String value) {
        addQueryOption(new QueryOption("$orderby", value));
        return this;
    }
}
