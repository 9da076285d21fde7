/*
 * Screen that shows a code image. After views bind, it sets the toolbar title and fetches an
 * update-check JSON in the background. That JSON is then parsed on the main thread, and the image
 * at its code URL is loaded into the Fresco view.
 */
package cn.brilelix.partybuild.activity.personal;

import android.net.Uri;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBasePgyActivity;
import cn.brilelix.partybuild.activity.login.CheckUpdata;
import cn.brilelix.partybuild.net.util.NetHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ecode)
public class EcodeActivity extends ToolBarBasePgyActivity {

    @ViewById(R.id.sdv_eCode)
    SimpleDraweeView mSdv_eCode;

    @AfterViews
    void setView(){
        setBarTitle("二维码", Gravity.CENTER);

        getECode();
    }

    @Background(id = "getECode")
    void getECode(){
        String versionUrl = "https://www.partybuild.example/appdownload/city/checkupdate.json";
        // A blocking request, so it must stay on the background thread; the raw response string
        // goes straight to the UI-thread parser.
        String versionInfo = NetHelper.getNoField(versionUrl, getRetrofit());
        getNewECode(versionInfo);
    }

    @UiThread
    void getNewECode(String versionInfo){
        CheckUpdata vModel = new Gson().fromJson(versionInfo, CheckUpdata.class);
        // Gson returns null for a null or empty response; in that case the image is left unset.
        if (vModel == null) {
            return;
        }
        mSdv_eCode.setImageURI(Uri.parse(vModel.getCodeUrl()));
    }
}
