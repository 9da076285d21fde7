/*
 * Shows a party member's archive record and allows the phone number and present address to be
 * edited. Once views are bound, setUpView takes the member id from the locally stored user, shows
 * a progress dialog and calls loadData. loadData fetches the record on a background thread and
 * passes the raw JSON to parseMessages on the UI thread, which fills the text views. Tapping the
 * phone or address row opens UserInfoUpdateFragment with the current values, reveals the save item
 * and retitles the bar; changed values come back through onPhoneChangeListener. onDestroy cancels
 * the load by its id and closes the Realm held by mUserServer.
 */
package cn.brilelix.partybuild.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.personal.UserInfoUpdateFragment;
import cn.brilelix.partybuild.fragment.personal.UserInfoUpdateFragment_;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@OptionsMenu(R.menu.save_menu)
@EActivity(R.layout.activity_archives)
public class ArchivesActivity extends ToolBarBaseActivity implements UserInfoUpdateFragment.PhoneChangeListener {
	@ViewById
	TextView name,sex,nation,birthday,post,occupation;
	@ViewById(R.id.native_place)
	TextView nativePlace;
	@ViewById(R.id.marital_status)
	TextView maritalStatus;
	@ViewById(R.id.difficult_member)
	TextView difficultMember;
	@ViewById(R.id.id_number)
	TextView idNumber;
	@ViewById(R.id.postal_address)
	TextView postalAddress;
	@ViewById(R.id.present_address)
	TextView presentAddress;
	@ViewById(R.id.education_name)
	TextView educationName;
	@ViewById(R.id.graduation_school)
	TextView graduationSchool;
	@ViewById(R.id.graduation_time)
	TextView graduationTime;
	@ViewById(R.id.degree_name)
	TextView degreeName;
	@ViewById(R.id.professional_name)
	TextView professionalName;
	@ViewById
	TextView telephone;
	@ViewById(R.id.working_hours)
	TextView workingHours;
	@ViewById(R.id.working_unit)
	TextView workingUnit;
	@ViewById(R.id.operating_post)
	TextView operatingPost;
	@ViewById(R.id.party_branch)
	TextView partyBranch;
	@ViewById(R.id.party_membership_time)
	TextView partyMembershipTime;
	@ViewById(R.id.mobile_party_members)
	TextView mobilePartyMembers;
	@ViewById(R.id.party_membership)
	TextView partyMembership;
	@ViewById(R.id.party_classification)
	TextView partyClassification;
	@ViewById(R.id.party_instructor)
	TextView partyInstructor;
	@ViewById(R.id.party_representative)
	TextView partyRepresentative;
	@ViewById(R.id.reporting_community)
	TextView reportingCommunity;
	@ViewById(R.id.members_type)
	TextView membersType;
	/**
	 * Bound from save_menu; kept hidden except while the edit fragment is shown.
	 */
	@OptionsMenuItem(R.id.save)
	MenuItem saveMenu;
	/**
	 * Created on the first edit tap and reused after that; it stays null if no edit has been
	 * opened.
	 */
	UserInfoUpdateFragment mUserInfoUpdateFragment;
	UserServer mUserServer;
	/**
	 * Set in setUpView and sent by loadData as the userId field.
	 */
	private long partyMemberId ;
	/**
	 * The server object is built in the constructor, so it exists for setUpView and for
	 * onDestroy's closeRealm.
	 */
	public ArchivesActivity() {
		mUserServer=new UserServer();
	}
	@AfterViews
	void setUpView(){
		setBarTitle("档案", Gravity.CENTER);
		partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
		showProgressDialog(R.string.please_wait,R.string.loding);
		loadData();
	}
	/**
	 * This id is what onDestroy passes to cancelAll to stop a pending or running load.
	 */
	@Background(id = "ArchivesActivity_loadData")
	void loadData(){
		Map<String,Object> map=new HashMap<>();
		map.put("userId",partyMemberId);

		String response = NetHelper.getByFieldMap("https://partybuild.example/mobile/partyMember/getUserInfo", getRetrofit(), map);
		// An "interrupted" response ends the task with no UI change, leaving the progress dialog
		// as it is.
		if("interrupted".equals(response)){
			return;
		}
		// An empty or null response counts as a failure: the dialog is dismissed and loadError is
		// called.
		if(TextUtils.isEmpty(response)){
			dismissProgressDialog();
			loadError();
		}else{
			parseMessages(response);
		}

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Hides the save item each time the menu is created; the null check covers the case where
		// the item has not been bound yet.
		if(saveMenu != null){
			saveMenu.setVisible(false);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Runs on the UI thread because it writes to the text views and shows toasts.
	 */
	@UiThread
	void parseMessages(String response){
		dismissProgressDialog();
		try {
			JSONObject object = new JSONObject(response);
			// optInt returns 0 when status is missing or not a number. After the string
			// conversion, those cases therefore take the same path as an explicit status of 0 and
			// show the server's desc.
			String status = "" + object.optInt("status");
			if("0".equals(status)){
				showToastInUI(object.optString("desc"));
				return;
			}
			JSONObject jsonObject = object.optJSONObject("data");
			// A response without a data object also shows desc and leaves every field as the
			// layout shows it.
			if(jsonObject == null){
				showToastInUI(object.optString("desc"));
				return;
			}
			// Each field is set only when it is present and not the text "null", so absent fields
			// keep their layout text.
			if(!checkIsNull(jsonObject.optString("name"))){
				name.setText(jsonObject.optString("name"));
			}
			// Only a sex value of exactly 1 shows 女. A value of 0 or 2, or a missing key, shows 男.
			int sex = 1 == jsonObject.optInt("sex") ? 0x01 : 0x00;
			if(sex == 0x01){
				this.sex.setText("女");
			}else{
				this.sex.setText("男");
			}
			if(!checkIsNull(jsonObject.optString("nation"))){
				nation.setText(jsonObject.optString("nation"));
			}
			if(!checkIsNull(jsonObject.optString("placeOfOrigin"))){
				nativePlace.setText(jsonObject.optString("placeOfOrigin"));
			}

			if(!checkIsNull(jsonObject.optString("maritalStatus"))) {
				maritalStatus.setText(jsonObject.optString("maritalStatus"));
			}

			if(!checkIsNull(jsonObject.optString("phone"))) {
				telephone.setText(jsonObject.optString("phone"));
			}
			if(!checkIsNull(jsonObject.optString("idCard"))) {
				idNumber.setText(jsonObject.optString("idCard"));
			}
			if(!checkIsNull(jsonObject.optString("birthday"))) {
				birthday.setText(jsonObject.optString("birthday"));
			}
			if(!checkIsNull(jsonObject.optString("postalAddress"))) {
				postalAddress.setText(jsonObject.optString("postalAddress"));
			}
			if(!checkIsNull(jsonObject.optString("residence"))) {
				presentAddress.setText(jsonObject.optString("residence"));
			}

			if(!checkIsNull(jsonObject.optString("college"))) {
				graduationSchool.setText(jsonObject.optString("college"));
			}
			if(!checkIsNull(jsonObject.optString("education"))) {
				educationName.setText(jsonObject.optString("education"));
			}

			if(!checkIsNull(jsonObject.optString("degree"))) {
				degreeName.setText(jsonObject.optString("degree"));
			}

			if(!checkIsNull(jsonObject.optString("majorName"))) {
				professionalName.setText(jsonObject.optString("majorName"));
			}

			if(!checkIsNull(jsonObject.optString("graduationTime"))) {
				graduationTime.setText(jsonObject.optString("graduationTime"));
			}



			if(!checkIsNull(jsonObject.optString("occupation"))) {
				occupation.setText(jsonObject.optString("occupation"));
			}

			if(!checkIsNull(jsonObject.optString("post"))) {
				post.setText(jsonObject.optString("post"));
			}

			if(!checkIsNull(jsonObject.optString("workTime"))) {
				workingHours.setText(jsonObject.optString("workTime"));
			}
			if(!checkIsNull(jsonObject.optString("workUnit"))) {
				workingUnit.setText(jsonObject.optString("workUnit"));
			}
			if(!checkIsNull(jsonObject.optString("workPost"))) {
				operatingPost.setText(jsonObject.optString("workPost"));
			}
			if(!checkIsNull(jsonObject.optString("organName"))) {
				partyBranch.setText(jsonObject.optString("organName"));
			}
			if(!checkIsNull(jsonObject.optString("joinTime"))) {
				partyMembershipTime.setText(jsonObject.optString("joinTime"));
			}
			if(!checkIsNull(jsonObject.optString("memberCategory"))){
				partyClassification.setText(jsonObject.optString("memberCategory"));
			}
			if(!checkIsNull(jsonObject.optString("floatingMember"))){
				mobilePartyMembers.setText(jsonObject.optString("floatingMember"));
			}
			if(!checkIsNull(jsonObject.optString("partyState"))){
				partyMembership.setText(jsonObject.optString("partyState"));
			}

			if(!checkIsNull(jsonObject.optString("memberType"))){
				membersType.setText(jsonObject.optString("memberType"));
			}

			if(!checkIsNull(jsonObject.optString("instrucator"))){
				partyInstructor.setText(jsonObject.optString("instrucator"));
			}
			if(!checkIsNull(jsonObject.optString("registerCommunity"))){
				reportingCommunity.setText(jsonObject.optString("registerCommunity"));
			}

			// Both flags show 是 only for exactly 1; any other value or a missing key shows 否.
			if(1 == jsonObject.optInt("isRepresentaive")){
				partyRepresentative.setText("是");
			}else{
				partyRepresentative.setText("否");
			}
			if(1 == jsonObject.optInt("isDifficult")){
				difficultMember.setText("是");
			}else{
				difficultMember.setText("否");
			}
		} catch (JSONException e) {
			Loger.e("json parse error-->>"+e.getMessage());
		}
		

	}


	/**
	 * The literal "null" is also treated as absent because optString renders a JSON null as that
	 * text.
	 */
	private boolean checkIsNull(String value){
		return TextUtils.isEmpty(value)||"null".equals(value);
	}


	
	/**
	 * Both rows open the same edit fragment. The clicked view's id is passed as _resId so that
	 * onPhoneChangeListener knows which field to update.
	 */
	@Click({R.id.telephone,R.id.present_address})
	void telephone(View view){
		saveMenu.setVisible(true);
		setBarTitle("修改信息", Gravity.CENTER);
		if(mUserInfoUpdateFragment == null){
			mUserInfoUpdateFragment = new UserInfoUpdateFragment_();
			mUserInfoUpdateFragment.setPhoneChangeListener(this);
		}
		Bundle mBundle=new Bundle();
		// The values currently on screen are passed in, including any edits already reported back,
		// so the form starts from what the user sees.
		mBundle.putString("_phone", telephone.getText().toString().trim());
		mBundle.putString("_residence", presentAddress.getText().toString().trim());
		mBundle.putInt("_resId", view.getId());
		mUserInfoUpdateFragment.setArguments(mBundle);
		showFragmentCanBackStack(R.id.container, mUserInfoUpdateFragment, UserInfoUpdateFragment.TAG);
	}
	@Override
	public void onBackPressed() {
		// Resets the title and hides save only while the edit fragment is visible;
		// super.onBackPressed still performs the back navigation.
		if(mUserInfoUpdateFragment!=null&&mUserInfoUpdateFragment .isVisible()){
			saveMenu.setVisible(false);
			setBarTitle("档案", Gravity.CENTER);
		}

		super.onBackPressed();
	}

	@OptionsItem(R.id.save)
	void save(){
		// Save only forwards to the fragment and does nothing if no edit has been opened.
		if(mUserInfoUpdateFragment != null){
			mUserInfoUpdateFragment.save();
		}
	}
	@Override
	public void onPhoneChangeListener(String content,int resId) {
		// Null content leaves both fields unchanged, and any resId other than the two row ids is
		// ignored.
		if(content !=  null){
			if(resId == R.id.telephone){
				telephone.setText(content);
			}else if(resId == R.id.present_address){
				presentAddress.setText(content);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the load by the id set on loadData, interrupting it if it is running, before the
		// Realm is closed.
		BackgroundExecutor.cancelAll("ArchivesActivity_loadData", true);
		mUserServer.closeRealm();
		super.onDestroy();
	}
}
