/*
 * Chooses a message for a failed sync and shows it in a caution dialog with one confirm button. By
 * default the message is the local path, or a generic failure string when that path is empty.
 * Three local-path conflict codes replace it with formatted strings, and so does a quota code
 * whose message text matches.
 */
package com.solrinia.filemenu;

import com.solrinia.R;
import com.solrinia.YException;
import com.solrinia.YException.ErrorCode;
import com.solrinia.utils.AppUtils;

public final class SyncErrorHandler {

	public static final void showSyncError(YException e, String localPath) {
		
		String message = "";
		if(AppUtils.isEmpty(localPath)) {
			message = AppUtils.getResString(R.string.xml_sync_failed_caution);
		} else {
			message = localPath;
		}
		
		try {
			if (e != null) {
				com.solrinia.YException.ErrorCode code = e.getErrorCode();
				if (code == com.solrinia.YException.ErrorCode.ERR_LOCAL_PARENT_SYNCED) {
					message = AppUtils.getFormattedString(R.string.xml_sync_local_parent_synced, localPath);
				} else if (code == com.solrinia.YException.ErrorCode.ERR_LOCAL_SUB_SYNCED) {
					message = AppUtils.getFormattedString(R.string.xml_sync_local_sub_synced, localPath);
				} else if (code == com.solrinia.YException.ErrorCode.ERR_LOCAL_PATH_SYNCED) {
					message = AppUtils.getFormattedString(R.string.xml_sync_local_path_synced, localPath);
				} else if(code == ErrorCode.ERR_OVERRANGING_QUOTA) {
					// A quota error with other message text keeps the default. A null message
					// throws, is caught, and also keeps the default.
					String msgCode = e.getMessage();
					if (msgCode.contains("overranging user quota") ||
							msgCode.contains("out of user quota")) {
						message = AppUtils.getResString(R.string.xml_sync_out_of_user_quota);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		DialogHelper.createDialog(R.string.object_tip_caution,
				message, R.string.object_confirm, 0, null);
	}

}
