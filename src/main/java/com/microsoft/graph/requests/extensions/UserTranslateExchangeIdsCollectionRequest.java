package com.microsoft.graph.requests.extensions;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.concurrency.IExecutors;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.IBaseClient;
import com.microsoft.graph.http.BaseCollectionRequest;
import com.microsoft.graph.models.extensions.UserTranslateExchangeIdsBody;
import com.microsoft.graph.models.generated.ExchangeIdFormat;
import com.microsoft.graph.options.Option;
import com.microsoft.graph.options.QueryOption;

import java.util.List;

/**
 * Sends a POST with a UserTranslateExchangeIdsBody to the request URL and wraps the response in a
 * page that can follow the server's nextLink.
 */
public class UserTranslateExchangeIdsCollectionRequest extends BaseCollectionRequest<UserTranslateExchangeIdsCollectionResponse, IUserTranslateExchangeIdsCollectionPage> implements IUserTranslateExchangeIdsCollectionRequest {


	/**
	 * Created once per request and sent by every post(); anything set on it before posting goes
	 * into the request body.
	 */
	protected final UserTranslateExchangeIdsBody body;

	
    public UserTranslateExchangeIdsCollectionRequest(final String requestUrl, final IBaseClient client, final List<? extends Option> requestOptions) {
        super(requestUrl, client, requestOptions, UserTranslateExchangeIdsCollectionResponse.class, IUserTranslateExchangeIdsCollectionPage.class);
        body = new UserTranslateExchangeIdsBody();

    }

    /**
     * Runs the blocking post() on a background executor and delivers the page or the
     * ClientException to the callback on the foreground executor. Exceptions other than
     * ClientException are not caught, so the callback never sees them.
     */
    public void post(final ICallback<? super IUserTranslateExchangeIdsCollectionPage> callback) {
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
     * Post this UserTranslateExchangeIdsCollectionRequest
     *
     * @return the IUserTranslateExchangeIdsCollectionPage from the post 
     * @throws ClientException if there was an exception during the post operation
     */
    public IUserTranslateExchangeIdsCollectionPage post() throws ClientException {
        return this.buildFromResponse(post(body));

    }
    
    /**
     * Build the IUserTranslateExchangeIdsCollectionPage from the UserTranslateExchangeIdsCollectionResponse
     *
     * @param userTranslateExchangeIdsCollectionResponse the userTranslateExchangeIdsCollectionResponse for the next page
     * @return the IUserTranslateExchangeIdsCollectionPage
     */
    public IUserTranslateExchangeIdsCollectionPage buildFromResponse(UserTranslateExchangeIdsCollectionResponse userTranslateExchangeIdsCollectionResponse) {
        UserTranslateExchangeIdsCollectionRequestBuilder nextPage = null;

        // A missing nextLink marks the last page, and the page's next-page builder stays null.
        if (userTranslateExchangeIdsCollectionResponse.nextLink != null) {
            nextPage = new UserTranslateExchangeIdsCollectionRequestBuilder(
                userTranslateExchangeIdsCollectionResponse.nextLink,
                getBaseRequest().getClient(), null,
                (List<String>) null, (ExchangeIdFormat) null, (ExchangeIdFormat) null);
        }
        final IUserTranslateExchangeIdsCollectionPage userTranslateExchangeIdsCollectionPage = new UserTranslateExchangeIdsCollectionPage(userTranslateExchangeIdsCollectionResponse, nextPage);
        // Passes the response's serializer and raw object on to the page, so both stay available
        // from the page.
        userTranslateExchangeIdsCollectionPage.setRawObject(userTranslateExchangeIdsCollectionResponse.getSerializer(), userTranslateExchangeIdsCollectionResponse.getRawObject());

        return userTranslateExchangeIdsCollectionPage;
    }

    /**
     * Sets the select clause for the request
     *
     * @param value the select clause
     * @return the updated request
     */
    public IUserTranslateExchangeIdsCollectionRequest select(final String value) {
        addQueryOption(new QueryOption("$select", value));
        return this;
    }

    /**
     * Sets the top value for the request
     *
     * @param value the max number of items to return
     * @return the updated request
     */
    public IUserTranslateExchangeIdsCollectionRequest top(final int value) {
        // The int becomes a decimal string with no range check, e.g. top(10) sends $top=10.
        addQueryOption(new QueryOption("$top", value + ""));
        return this;
    }

    /**
     * Sets the expand clause for the request
     *
     * @param value the expand clause
     * @return the updated request
     */
    public IUserTranslateExchangeIdsCollectionRequest expand(final String value) {
        addQueryOption(new QueryOption("$expand", value));
        return this;
    }


    /**
    * Sets the filter clause for the request
    *
    * @param value the filter clause
    * @return the updated request
    */
    public IUserTranslateExchangeIdsCollectionRequest filter(final String value) {
        addQueryOption(new QueryOption("$filter", value));
        return this;
    }

    /**
    * Sets the order by clause for the request
    *
    * @param value the order by clause
    * @return the updated request
    */
    public IUserTranslateExchangeIdsCollectionRequest orderBy(final String value) {
        addQueryOption(new QueryOption("$orderby", value));
        return this;
    }
}
