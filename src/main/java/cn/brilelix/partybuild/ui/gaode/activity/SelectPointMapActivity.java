package cn.brilelix.partybuild.ui.gaode.activity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.ui.gaode.base.MyAMMapActivity;

import org.androidannotations.annotations.EActivity;

/**
 * A map on its own (layout activity_select_point_map2, which holds only the map). Nothing in the
 * app opens it, and nothing more of it is known.
 */
@EActivity(R.layout.activity_select_point_map2)
public class SelectPointMapActivity extends MyAMMapActivity {
}
