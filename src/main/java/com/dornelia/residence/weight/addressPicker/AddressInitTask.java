/*
 * Loads a three-level region list from a raw JSON resource on a background thread, then shows a
 * dialog with three NumberPicker columns for province, city and area. doInBackground keeps up to
 * three initial names passed to execute and parses the resource. onPostExecute builds the columns:
 * fill sets one column's values and selection, fillCities refills the city and area columns for
 * one province, and areas and names pull string arrays out of the JSON. Changing the province
 * refills both lower columns, while changing the city refills only the area column. Confirming
 * posts the three shown names on the default EventBus.
 */
package com.dornelia.residence.weight.addressPicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.myUtils.WLogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 地区选择：后台读取 res/raw/regions.json（省 -> 市 -> 区县），读完后弹出三列选择框，
 * execute(省, 市, 区) 给出初始选中项。点“确定”后通过 EventBus 发出 type 为 "01" 的
 * EventBusStringBean（prevince / city / area）。
 */
public class AddressInitTask extends AsyncTask<String, Void, JSONArray> {
    /**
     * Used both to open the raw resource and as the dialog context; onPostExecute checks that it
     * is not finishing before showing anything.
     */
    private final Activity activity;
    /**
     * Initial names taken from execute, and any of them may be null, in which case fill selects
     * the first row. They matter only for the first fill, since later value changes pass null.
     */
    private String selProvince, selCity, selArea;

    public AddressInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        // Each parameter is optional: execute() with no arguments, or with only a province, leaves
        // the remaining selections null.
        if (params != null && params.length > 0) selProvince = params[0];
        if (params != null && params.length > 1) selCity = params[1];
        if (params != null && params.length > 2) selArea = params[2];
        try {
            InputStream in = activity.getResources().openRawResource(R.raw.regions);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the stream in 4096-byte chunks until read returns -1 at end of stream, so the
            // whole file is held in memory before it is parsed as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            WLogger.log("地区数据读取失败：" + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(final JSONArray provinces) {
        // Null or empty data, or a finishing activity, ends here with no dialog and no event.
        if (provinces == null || provinces.length() == 0 || activity.isFinishing()) return;
        final NumberPicker npProvince = new NumberPicker(activity);
        final NumberPicker npCity = new NumberPicker(activity);
        final NumberPicker npArea = new NumberPicker(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // One shared params object with width 0 and weight 1 gives the three columns equal thirds
        // of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(npProvince, lp);
        layout.addView(npCity, lp);
        layout.addView(npArea, lp);

        // The province column must be filled first, because its getValue supplies the province
        // index that the city list is read from.
        fill(npProvince, names(provinces), selProvince);
        fillCities(provinces, npProvince.getValue(), npCity, npArea, selCity, selArea);
        npProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province drops the initial city and area names, so both lower columns
                // reset to their first rows.
                fillCities(provinces, newVal, npCity, npArea, null, null);
            }
        });
        npCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The area list is looked up by the current province index and the newly chosen
                // city index.
                fill(npArea, areas(provinces, npProvince.getValue(), newVal), null);
            }
        });

        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBusStringBean bean = new EventBusStringBean();
                        bean.setType("01");
                        // fill always uses a minimum value of 0, so getValue is a direct index
                        // into the displayed array and yields the shown name.
                        bean.setPrevince(npProvince.getDisplayedValues()[npProvince.getValue()]);
                        bean.setCity(npCity.getDisplayedValues()[npCity.getValue()]);
                        bean.setArea(npArea.getDisplayedValues()[npArea.getValue()]);
                        EventBus.getDefault().post(bean);
                    }
                })
                .show();
    }

    /**
     * Fills the city column from province p's "cities" array, then fills the areas of whichever
     * city that fill selected. The area step must come second so that it reads the updated city
     * index.
     */
    private void fillCities(JSONArray provinces, int p, NumberPicker npCity, NumberPicker npArea, String city, String area) {
        fill(npCity, names(provinces.optJSONObject(p).optJSONArray("cities")), city);
        fill(npArea, areas(provinces, p, npCity.getValue()), area);
    }

    /**
     * Walks provinces[p].cities[c].areas, a plain array of strings, into a String array; optString
     * gives an empty string for a missing entry.
     */
    private static String[] areas(JSONArray provinces, int p, int c) {
        JSONArray list = provinces.optJSONObject(p).optJSONArray("cities").optJSONObject(c).optJSONArray("areas");
        String[] out = new String[list.length()];
        for (int i = 0; i < out.length; i++) out[i] = list.optString(i);
        return out;
    }

    /**
     * Collects each object's "name" field, and serves both for the province list and for one
     * province's city list.
     */
    private static String[] names(JSONArray list) {
        String[] out = new String[list.length()];
        for (int i = 0; i < out.length; i++) {
            JSONObject o = list.optJSONObject(i);
            out[i] = o.optString("name");
        }
        return out;
    }

    /**
     * 填入一列并选中与 selected 相同的一项（“山东”与“山东省”互相对得上），没有则选第一项。
     */
    private static void fill(NumberPicker picker, String[] values, String selected) {
        // Clearing the displayed values before changing the range keeps the old array from being
        // paired with a range of a different size.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(false);
        int index = 0;
        // Matching is by prefix in either direction, and the first match wins. For example,
        // selected "ab" against {"abc", "ab"} picks index 0. With a null name or no match, index
        // stays 0.
        for (int i = 0; selected != null && i < values.length; i++) {
            if (selected.startsWith(values[i]) || values[i].startsWith(selected)) {
                index = i;
                break;
            }
        }
        picker.setValue(index);
    }
}
