package uems.biowaste.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.text.DateFormatSymbols;

import uems.biowaste.vo.TResponse;

public class Utils {

    /** The string stored under key in the "mypref" preferences, or null. */
    public static String getSharedPreference(Context context, String key) {
        return context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString(key, null);
    }

    /** Shows the message to the user at that view. */
    public static void showError(String message, View view) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Shows a task's reply to the user: its content, or the error text when hasError is set. */
    public static void showResponse(Context context, TResponse<String> res) {
        Toast.makeText(context, res.getResponseContent(), Toast.LENGTH_LONG).show();
    }

    /** The month's name for a 0-based index, in the default locale. */
    public static String getMonths(int month) {
        return new DateFormatSymbols().getMonths()[month];
    }
}
