/*
 * Runs a risk-tolerance questionnaire screen. On create, a background task fetches the question
 * paper, parses it with Gson into the question list and takes the pass mark from the survey's
 * total point. The list adapter draws each question as radio buttons or check boxes and writes
 * every toggle back into the answer objects, so the model rather than the views holds the
 * selections. Submit walks that model, requires an answer per question, sums the points, records
 * the answers in RegisterActivity's shared list, and either shows a rejection dialog or opens the
 * next step, whose OK result this screen passes back.
 */
package com.quarilia.mit_atrade.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.register.bean.Survey;
import com.quarilia.mit_atrade.register.bean.Survey.Answer;
import com.quarilia.mit_atrade.register.bean.Survey.Question;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 风险承受能力评估
 */
public class RiskToleranceSurveyActivity extends AtyBase {
	@BindView(R.id.ll_empty)
	LinearLayout llEmpty;
	@BindView(R.id.trade_ibtn_back)
	ImageButton tradeIbtnBack;
	@BindView(R.id.trade_tv_close)
	TextView tradeTvClose;
	@BindView(R.id.trade_tv_title)
	TextView tradeTvTitle;
	@BindView(R.id.trade_ibtn_set)
	ImageButton tradeIbtnSet;
	@BindView(R.id.topRlyt)
	LinearLayout topRlyt;
	@BindView(R.id.rlayout_title_bar)
	RelativeLayout rlayoutTitleBar;
	@BindView(R.id.lv_content)
	ListView lvContent;
	@BindView(R.id.btn_submit)
	Button btnSubmit;

	/**
	 * Used only by the background task to request the survey questions.
	 */
	LoginAdapter httpHelper = new LoginAdapter();
	CustomAdapter customAdapter = new CustomAdapter();
	/**
	 * Shared by the adapter and submit; refilled when the fetch succeeds.
	 */
	List<Question> dataList = new ArrayList<>();
	/**
	 * Starts at Integer.MAX_VALUE, so submitting before a successful load scores 0 over an empty
	 * list, which is below it, and shows the rejection dialog.
	 */
	int minPoint = Integer.MAX_VALUE;//达标最低分数
	boolean isCompany;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_tolerance_survey);
		ButterKnife.bind(this);
		isCompany=getIntent().getBooleanExtra("isCompany",false);
		tradeTvTitle.setText(isCompany?"企业评估":"个人评估");
		tradeIbtnBack.setOnClickListener(v -> finish());
		// The adapter is set before the task's result can be delivered, because that result
		// arrives on the main thread only after onCreate returns.
		loadData();
		lvContent.setAdapter(customAdapter);
		btnSubmit.setOnClickListener(v-> submit());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any OK result closes this screen and hands OK to its
		// own caller; other results leave the survey open.
		if(Activity.RESULT_OK==resultCode){
			setResult(resultCode);
			finish();
		}
	}//onActivityResult

	void loadData(){
		new GetDataTask().execute();
	}

	/**
	 * 提交答案
	 */
	void submit(){
		// Cleared first so that earlier attempts leave no entries behind; on an early return it
		// keeps only the entries of the questions before the unanswered one.
		RegisterActivity.toleranceSurveyAnswers.clear();
		int point=0;
		for(int i=0;i<dataList.size();i++){
			Question question=dataList.get(i);
			Map<String,Object> data=new HashMap<>();
			data.put("KEYID",question.getKEYID());
			List<Map<String,String>> answers=new ArrayList<>();
			// Single-choice "R" questions stop at the first checked answer; other questions add
			// every checked answer, e.g. two checked answers worth 2 and 3 add 5.
			if("R".equalsIgnoreCase(question.getPTYPE())){
				boolean ok=false;
				for(int j=0;j<question.getANSWERLIST().size();j++){
					if(question.getANSWERLIST().get(j).isChecked()){
						point+=question.getANSWERLIST().get(j).getPOINT();
						Map<String,String> ask=new HashMap<>();
						ask.put("KEYID",question.getANSWERLIST().get(j).getKEYID());
						ask.put("POINT",Integer.toString(question.getANSWERLIST().get(j).getPOINT()));
						answers.add(ask);
						ok=true;
						break;
					}
				}
				if(!ok){
					// The toast shows a 1-based question number, so index 0 reads as question 1.
					Toast.makeText(this,"请作答"+(i+1)+"题",Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				boolean ok=false;
				for(int j=0;j<question.getANSWERLIST().size();j++){
					if(question.getANSWERLIST().get(j).isChecked()){
						point+=question.getANSWERLIST().get(j).getPOINT();
						Map<String,String> ask=new HashMap<>();
						ask.put("KEYID",question.getANSWERLIST().get(j).getKEYID());
						ask.put("POINT",Integer.toString(question.getANSWERLIST().get(j).getPOINT()));
						answers.add(ask);
						ok=true;
					}
				}
				if(!ok){
					Toast.makeText(this,"请作答"+(i+1)+"题",Toast.LENGTH_SHORT).show();
					return;
				}
			}
			data.put("ANSWER",answers);
			RegisterActivity.toleranceSurveyAnswers.add(data);
		}
		// The next screen is chosen by resource flags: the risk agreement comes first, then video
		// recording, and otherwise the register screen.
		Intent toRiskAgreement=null;
		if(getResources().getBoolean(R.bool.show_user_risk_agreement)){
			toRiskAgreement=new Intent(this, RiskAgreementActivity.class);
		}else if(getResources().getBoolean(R.bool.record_agree_video))
		{
			toRiskAgreement=new Intent(this, RecordVideoActivity.class);
		}else
		{
			toRiskAgreement=new Intent(this,RegisterActivity.class);
		}
		// A score equal to the pass mark passes; with a pass mark of 60, a score of 59 is rejected
		// and 60 continues.
		if(point<minPoint){
			showRejectMsg();
			return;
		}
		// The score travels as a string, and the phone, sms, data and company extras are copied
		// from the intent that opened this screen.
		toRiskAgreement.putExtra("point",point+"");
		toRiskAgreement.putExtra("phone",getIntent().getStringExtra("phone"));
		toRiskAgreement.putExtra("sms",getIntent().getStringExtra("sms"));
		toRiskAgreement.putExtra("data",getIntent().getSerializableExtra("data"));
		toRiskAgreement.putExtra("isCompany",getIntent().getBooleanExtra("isCompany",false));
		// The result for request 100 comes back through onActivityResult.
		startActivityForResult(toRiskAgreement,100);
	}

	/**
	 * 显示评估未达标提示
	 */
	void showRejectMsg(){
		new AlertDialog.Builder(this).setTitle("提示").setMessage("很遗憾，您不符合我公司适当性评估要求，暂时无法开户，感谢您的参与！")
				.setPositiveButton("确定",(dialog, which) ->{
					// Only closes the dialog, leaving the answers editable for another try.
					dialog.dismiss();
				}).setNegativeButton("退出注册",(dialog, which) -> {
					// Ends the screen with RESULT_OK, the same code it returns when a later step
					// succeeds.
					dialog.dismiss();
					setResult(Activity.RESULT_OK);
					finish();
				}).create().show();
	}

	/**
	 * Its fields are filled through ButterKnife by the row's binding class.
	 */
	static class ViewHolder{
		@BindView(R.id.tv_question) TextView tvQuestion;
		@BindView(R.id.ll_answers) LinearLayout llAnswers;
		ViewHolder(View view){
			ButterKnife.bind(this,view);
		}
	}//ViewHolder

	class CustomAdapter extends BaseAdapter{
		private  Context context;//运行上下文
		@Override
		public int getCount() {
			return dataList.size();
		}
		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=LayoutInflater.from(RiskToleranceSurveyActivity.this);
			ViewHolder viewHolder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the view's tag is reused.
			if (convertView==null){
				convertView=inflater.inflate(R.layout.list_item_tolerance_survey,parent,false);
				viewHolder=new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
			Question question=dataList.get(position);
			viewHolder.tvQuestion.setText((position+1)+"."+question.getTITLE());
			// A recycled row may still show another question's answers, so the answer views are
			// rebuilt on every call.
			viewHolder.llAnswers.removeAllViews();
			if("R".equalsIgnoreCase(question.getPTYPE())){
				RadioGroup radioGroup=new RadioGroup(RiskToleranceSurveyActivity.this);
				radioGroup.setOrientation(LinearLayout.VERTICAL);
				radioGroup.clearCheck();
				viewHolder.llAnswers.addView(radioGroup);
				String checkedTag="";
				for(int i=0;i<question.getANSWERLIST().size();i++){
					Answer answer=question.getANSWERLIST().get(i);
					RadioButton radioButton=new RadioButton(RiskToleranceSurveyActivity.this);
					radioButton.setVisibility(View.VISIBLE);
					// Tags are looked up only inside this question's group, so the answer index
					// alone keeps them distinct.
					String tag="radio"+position+i;
					radioButton.setTag(tag);
					if(answer.isChecked()){
						checkedTag=tag;
					}
					radioButton.setText(answer.getTITLE());
					// When the group moves the selection, the previously checked button reports
					// false, so at most one answer of the question stays checked in the model.
					radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> answer.setChecked(isChecked));
					radioGroup.addView(radioButton);
				}
				if(!TextUtils.isEmpty(checkedTag)){
					// RadioGroup.check takes a view id, so the button saved as checked is found by
					// its tag and its id is passed.
					radioGroup.check(radioGroup.findViewWithTag(checkedTag).getId());
				}
			}else{
				for(int i=0;i<question.getANSWERLIST().size();i++){
					Answer answer=question.getANSWERLIST().get(i);
					CheckBox checkBox=new CheckBox(RiskToleranceSurveyActivity.this);
					checkBox.setVisibility(View.VISIBLE);
					// The stored state is applied before the listener is attached, so restoring it
					// does not call back into the model.
					checkBox.setChecked(answer.isChecked());
					checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
						answer.setChecked(isChecked);
					});
					checkBox.setText(answer.getTITLE());
					viewHolder.llAnswers.addView(checkBox);
				}
			}
			return convertView;
		}
	}

	/**
	 * 加载风险承受能力评测题
	 */
	class GetDataTask extends AsyncTask<Void,Void,Map<String,Object>> {
		@Override
		protected Map<String, Object> doInBackground(Void... voids) {
			Map<String,String> params=new HashMap<>();
			params.put("LEVELID","1");
			return httpHelper.getSurveyQuestion(params);
		}

		@Override
		protected void onPostExecute(Map<String,Object> result){
			super.onPostExecute(result);
			// Only a "000000" result code is taken as success; the "data" entry holds the survey
			// as a JSON string.
			if("000000".equalsIgnoreCase((String)result.get("result"))){
				Survey survey=new Gson().fromJson((String)result.get("data"),Survey.class);
				dataList.clear();
				dataList.addAll(survey.getPaperList());
				customAdapter.notifyDataSetChanged();
				// The survey's TOTALPOINT becomes the minimum score that submit accepts.
				minPoint=survey.getTOTALPOINT();
			}else{
				// On failure the list and pass mark stay as they were, and the server's message is
				// shown.
				Toast.makeText(RiskToleranceSurveyActivity.this,(String) result.get("msg"),Toast.LENGTH_LONG).show();
			}
		}//onPostExecute
	}
}
