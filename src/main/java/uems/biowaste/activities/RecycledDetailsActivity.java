/*
 * Passes the record reply to Utils.showResponse, which toasts its body or error text as it is;
 * nothing is parsed or kept, and the screen stays open.
 */
package uems.biowaste.activities;

import androidx.appcompat.app.AppCompatActivity;

import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

/**
 * Receives one recycled-item record from FetchRecycledDetailsTask.
 */
public class RecycledDetailsActivity extends AppCompatActivity {

    public void detailsResponse(TResponse<String> res) {
        Utils.showResponse(this, res);
    }
}
