/*
 * Builds a year-and-month picker. The constructor fills both wheels and preselects the current
 * year and month, and showWheelView wraps the same inflated view in an AlertDialog. Confirming
 * stores the choice as "year-MM" in selectDate and sends a broadcast whose action depends on
 * reportType. The broadcast carries no extras, so receivers must read the date through
 * getSelectDate on this same instance.
 */
package com.ixmerex.yijiashuopro.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talterel.android.widget.WheelView;
import com.ixmerex.yijiashuopro.R;

import java.util.Arrays;
import java.util.Calendar;

public class WheelViewUtil {

    private Context context;

    private WheelView wv_year;
    private WheelView wv_month;
    /**
     * Month labels are unpadded, so the confirm handler maps each one to a two-digit string.
     */
    private String[] months = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * The loop fills years[0] = "2010" through 2020 or the current year, whichever is later.
     */
    private String[] years;
    private View view;

    private String monthStr;
    private String selectDate;
    /**
     * Only 1, 2 and 3 are mapped to a broadcast action in the confirm handler.
     */
    private int reportType;

    public WheelViewUtil(final Context context, int reportType) {
        this.context = context;
        this.reportType = reportType;
        final Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // The range always reaches at least 2020. In 2018, lastYear is 2020 and the array holds 11
        // years; in 2024 it holds 15, from 2010 to 2024.
        int lastYear = Math.max(2020, currentYear);
        years = new String[lastYear - 2010 + 1];
        for (int i = 2010, j = 0; i <= lastYear; i++, j++) {
            years[j] = "" + i;
        }
        // The view is inflated once here with no parent, and each showWheelView call passes this
        // same view to its dialog.
        view = LayoutInflater.from(context).inflate(R.layout.wheel_view, null);
        wv_year = (WheelView) view.findViewById(R.id.wheel_view_year);
        // If the current year is before 2010, nothing matches and setSeletion is not called
        // for the year wheel.
        for (int i = 0; i < years.length; i++) {
            if (("" + currentYear).equals(years[i])) {
                // The index set here refers to the order in years, which is the list setItems
                // receives next.
                wv_year.setSeletion(i);
            }
        }
        wv_year.setItems(Arrays.asList(years));
        // The listeners do nothing; the choice is read only when the dialog is confirmed, through
        // getSeletedItem.
        wv_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });
        // Calendar.MONTH counts from 0, so adding 1 yields 1 to 12. In March currentMonth is 2,
        // month is 3, and index 2 is selected.
        int currentMonth = calendar.get(Calendar.MONTH);
        int month = currentMonth + 1;
        wv_month = (WheelView) view.findViewById(R.id.wheel_view_month);
        for (int i = 0; i < months.length; i++) {
            if (("" + month).equals(months[i])) {
                wv_month.setSeletion(i);
            }
        }
        wv_month.setItems(Arrays.asList(months));
        wv_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });
    }

    private View getView() {
        return view;
    }

    public void showWheelView() {
        Calendar calendar = Calendar.getInstance();

        // A centred, padded TextView replaces the dialog's default title.
        TextView customView = new TextView(context);
        customView.setText("时间选择");
        customView.setTextColor(Color.parseColor("#FF4081"));
        customView.setTextSize(18);
        customView.setGravity(Gravity.CENTER);
        customView.setPadding(20,20,20,20);
        new AlertDialog.Builder(context)
                .setCustomTitle(customView)
                .setView(getView())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // If no branch matches, monthStr keeps its earlier value, which is null on
                        // the first confirm; item "7" gives "07".
                        if (wv_month.getSeletedItem().equals("1")) {
                            monthStr = "01";
                        } else if (wv_month.getSeletedItem().equals("2")) {
                            monthStr = "02";
                        } else if (wv_month.getSeletedItem().equals("3")) {
                            monthStr = "03";
                        } else if (wv_month.getSeletedItem().equals("4")) {
                            monthStr = "04";
                        } else if (wv_month.getSeletedItem().equals("5")) {
                            monthStr = "05";
                        } else if (wv_month.getSeletedItem().equals("6")) {
                            monthStr = "06";
                        } else if (wv_month.getSeletedItem().equals("7")) {
                            monthStr = "07";
                        } else if (wv_month.getSeletedItem().equals("8")) {
                            monthStr = "08";
                        } else if (wv_month.getSeletedItem().equals("9")) {
                            monthStr = "09";
                        } else if (wv_month.getSeletedItem().equals("10")) {
                            monthStr = "10";
                        } else if (wv_month.getSeletedItem().equals("11")) {
                            monthStr = "11";
                        } else if (wv_month.getSeletedItem().equals("12")) {
                            monthStr = "12";
                        }
                        // With year "2024" and month "7", this gives "2024-07".
                        selectDate = wv_year.getSeletedItem() + "-" + monthStr;
                        Intent intent = null;
                        switch (reportType) {
                            case 1:
                                intent = new Intent("fresh_customer_month_report");
                                break;
                            case 2:
                                intent = new Intent("fresh_house_month_report");
                                break;
                            case 3:
                                intent = new Intent("fresh_channel_month_report");
                                break;
                            default:break;
                        }
                        context.sendBroadcast(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Returns null until the confirm button has been pressed once; after that it holds the last
     * confirmed choice.
     */
    public String getSelectDate() {
        return selectDate;
    }
}
