/*
 * Hosts the update dialog. It reads a VersionInfo from the intent, has AppUpdate show the dialog
 * for it and finishes once the confirm callback fires, whatever argument that callback carries.
 */
package com.jalsalia.vshitao.ui.common;

import android.os.Bundle;

import com.jalsalia.vshitao.data.model.VersionInfo;
import com.jalsalia.vshitao.manage.service.AppUpdate;
import com.jalsalia.vshitao.view.CustomDialog;

/**
 * 应用程序更新对话框
 */
public class UpdateDialogActivity extends BaseActivity {

    /**
     * Key of the serializable VersionInfo extra read in onCreate.
     */
    public final static String DATA_UPDATE_INFO = "com.jalsalia.vshitao.ui.common.UpdateDialogActivity.DATA_UPDATE_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionInfo updateInfo = (VersionInfo) getIntent().getSerializableExtra(DATA_UPDATE_INFO);
        AppUpdate.showUpdateDialog(this, updateInfo, new CustomDialog.CustomDialogCallback() {
            @Override
            public void onClickConfirm(boolean arg) {
                UpdateDialogActivity.this.finish();
            }
        });
    }

}
