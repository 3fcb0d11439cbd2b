/*
 * Shows the fields of one ConsumeBean, received under the "consume" extra, in labelled TextViews.
 * onCreate reads the extra, then calls initView to find the views and initData to fill them. That
 * order is required because initData writes into the fields that initView assigns. The Up button
 * in the action bar closes the screen.
 */
package com.brivolor.healthcollege.ui.record;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.ConsumeBean;
import com.brivolor.healthcollege.support.utils.StringUtility;
import com.brivolor.healthcollege.ui.interfaces.AbstractAppActivity;

public class TransactionRecordDetail extends AbstractAppActivity {
	
	private ConsumeBean consume;
	private TextView txtBuinessName,txtTranscationTime,txtTranscationWindow,txtTranscationAmount,
					txtTranscationArea,txtTranscationBalance,txtTranscationFlow,txtDispostime;
	
	@SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_record_detail);
        // The key has to match the one ConsumeActivity uses when it puts the bean into the Bundle.
        consume = getIntent().getParcelableExtra("consume");
        
        ActionBar ab = getActionBar();
        ab.setTitle("记录详情");
        
        ab.setDisplayHomeAsUpEnabled(true);
        
        initView();
        initData();
    }
	
	private void initView() {
		txtBuinessName = (TextView)findViewById(R.id.txttrdbuinessName);
		txtTranscationTime = (TextView)findViewById(R.id.txttrdtime);
		txtTranscationWindow = (TextView)findViewById(R.id.txttrdwinowno);
		txtTranscationAmount = (TextView)findViewById(R.id.txttrdamount);
		txtTranscationArea = (TextView)findViewById(R.id.txttrdare);
		txtTranscationBalance = (TextView)findViewById(R.id.txttrdbalance);
		txtTranscationFlow = (TextView)findViewById(R.id.txttrdflowid);
		txtDispostime = (TextView)findViewById(R.id.txtdispostime);
	}
	
	private void initData() {
		txtBuinessName.setText(consume.getBuinessName());
		txtTranscationTime.setText(consume.getRecordDate());
		txtTranscationWindow.setText(consume.getTranscationWindow());
		// A non-empty amount gets a yuan prefix, so "12.50" shows as "¥  12.50". An amount that
		// StringUtility.isEmpty reports as empty shows blank.
		txtTranscationAmount.setText(!StringUtility.isEmpty(consume.getConsumeAmount()) ? "¥  " + consume.getConsumeAmount():"");
		
		txtTranscationArea.setText(consume.getConstrname());
		txtTranscationBalance.setText(consume.getBalance_money());
		// The flow-number field displays the bean's id.
		txtTranscationFlow.setText(consume.getId());
		txtDispostime.setText(consume.getDisposetime());
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
