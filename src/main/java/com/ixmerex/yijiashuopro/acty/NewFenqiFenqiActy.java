/*
 * Form for adding one instalment with a count, an amount and a date, shown with status 待付款. The
 * caller passes an upper bound for the amount under "fenqi_temp_money". On confirm the inputs are
 * validated in order, wrapped in a FenqiModel and sent in a "fresh_fenqi_info" broadcast under
 * "extra_fenqi_info" before the screen closes.
 */
package com.ixmerex.yijiashuopro.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talterel.android.util.Utils;
import com.talterel.android.widget.calendar.CalendarPopupWindows;
import com.ixmerex.yijiashuopro.BaseActivity;
import com.ixmerex.yijiashuopro.R;
import com.ixmerex.yijiashuopro.model.FenqiModel;

public class NewFenqiFenqiActy extends BaseActivity {
    private EditText fenqi_num, fenqi_money;
    private TextView fenqi_time, fenqi_status;
    /**
     * The largest amount allowed for this instalment, read once from the launching intent.
     */
    private int some_fenqi_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        some_fenqi_money = getIntent().getExtras().getInt("fenqi_temp_money");
        setContentView(R.layout.activity_new_fenqi_fenqi_acty);

        setPageTitle("新建分期");
        setPageTvRight("确认");
        setPageTitleReturnListener(null);

        fenqi_num = (EditText) findViewById(R.id.fenqi_num);
        fenqi_money = (EditText) findViewById(R.id.fenqi_money);
        fenqi_time = (TextView) findViewById(R.id.fenqi_time);
        fenqi_time.setOnClickListener(this);
        fenqi_status = (TextView) findViewById(R.id.fenqi_status);
        fenqi_status.setText("待付款");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fenqi_time:
                // The calendar popup writes the chosen date into fenqi_time, which is read back on
                // confirm.
                new CalendarPopupWindows(context, v, fenqi_time);
                break;
            case R.id.pagehead_tv_right:
                String mFenqi_num = fenqi_num.getText().toString().trim();
                // Each check returns early on failure, so only the first problem is toasted.
                if (Utils.isEmpty(mFenqi_num)) {
                    toastMessage("请输入分期数！");
                    return;
                }
                String mFenqi_money = fenqi_money.getText().toString().trim();
                if (Utils.isEmpty(mFenqi_money)) {
                    toastMessage("请输入金额！");
                    return;
                }else if(Integer.valueOf(mFenqi_money)>some_fenqi_money){
                    toastMessage("输入金额有误，最多输入金额"+some_fenqi_money);
                    return;
                }
                String mFenqi_time = fenqi_time.getText().toString().trim();
                if (Utils.isEmpty(mFenqi_time)) {
                    toastMessage("请选择时间！");
                    return;
                }

                // The model gets status "1" and keeps the time, count and amount as strings. It
                // travels as a Serializable extra, so FenqiModel must stay serializable.
                FenqiModel model = new FenqiModel(mFenqi_time, mFenqi_num, mFenqi_money, "1");
                Intent intent = new Intent("fresh_fenqi_info");
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_fenqi_info", model);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                finish();
                break;
        }
    }
}
