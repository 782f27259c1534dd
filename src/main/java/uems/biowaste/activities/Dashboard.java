/*
 * Screen whose countResponse passes the count reply unchanged to Utils.showResponse, with this
 * activity as its context.
 */
package uems.biowaste.activities;

import androidx.appcompat.app.AppCompatActivity;

import uems.biowaste.utils.Utils;
import uems.biowaste.vo.TResponse;

/**
 * Receives the month's counts from FetchCountTask.
 */
public class Dashboard extends AppCompatActivity {

    public void countResponse(TResponse<String> res) {
        Utils.showResponse(this, res);
    }
}
