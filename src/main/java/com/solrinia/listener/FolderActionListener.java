/*
 * Callback receiving a folder action's int type, the folder, a fragment and a list of folders.
 */
package com.solrinia.listener;

import com.solrinia.fsync.Folder;
import com.solrinia.ui.BaseFragment;

import java.util.ArrayList;

/**
 * 用于folder的各种动作的listener
 *
 */
public interface FolderActionListener {

	public void onFolderAction(int actionType, Folder folder, BaseFragment fragment, ArrayList folders);
}
