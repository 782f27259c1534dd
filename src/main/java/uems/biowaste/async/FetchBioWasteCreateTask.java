/*
 * POSTs a JSON array of biowaste disposal records, under the key ListBioWasteDisposal, to the
 * biowaste create endpoint in the background. It passes the server reply to either the biowaste
 * form or the home screen. A non-cancelable progress dialog covers the request from onPreExecute
 * until onPostExecute closes it and dispatches on the context type.
 */
package uems.biowaste.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;

import uems.biowaste.activities.BiowasteCreateActivity;
import uems.biowaste.activities.HomeActivity;
import uems.biowaste.http.RestURLClient;
import uems.biowaste.http.RestURLClient.RequestMethod;
import uems.biowaste.utils.Constants;
import uems.biowaste.utils.TCustomProgressDailogue;
import uems.biowaste.vo.TResponse;

public class FetchBioWasteCreateTask extends AsyncTask<String, Void, TResponse<String>>{

    private Context ctx;
    private TCustomProgressDailogue pd;
    public FetchBioWasteCreateTask(Context ctx){
        this.ctx = ctx;
        pd = new TCustomProgressDailogue(this.ctx);
        pd.setCancelable(false);
    }

    @Override protected void onPreExecute(){
        pd.show();
    }

    @Override
    protected TResponse<String> doInBackground(String... args){
        TResponse<String> res = new TResponse<String>();
        try{
            // Constants is constructed with the context and then discarded. Any setup it does
            // happens here, before the static endpoint field is read below.
            new Constants(ctx);

            RestURLClient client = new RestURLClient(Constants.GET_BIOWASTE_CREATE, true);
            // The argument is parsed locally before the request is made. Text that is not a JSON
            // array, or no argument at all, throws here, so nothing is posted and an error
            // TResponse is returned.
            client.addParam("ListBioWasteDisposal", new JSONArray(args[0]));
            client.execute(RequestMethod.POST);

            String results = client.getResponseString();
            Log.d("success", results);
            res.setResponseContent(results);
            res.setHasError(false);

        }catch(Exception e){
            res.setResponseContent(e.toString());
            res.setHasError(true);
            Log.e("error", e.toString());
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(TResponse<String> res){
        if (pd.isShowing()){
            pd.dismiss();
        }
        // Contexts of any other type receive nothing.
        if (ctx instanceof BiowasteCreateActivity){
            ((BiowasteCreateActivity) ctx).saveResponse(res);
        } else if (ctx instanceof HomeActivity){
            ((HomeActivity) ctx).saveResponseBioWaste(res);
        }
    }
}
