/*
 * A process-wide singleton that registers BroadcastReceivers on a Context and tracks them per
 * Context. The tracking stops a receiver from being registered twice on the same Context, and it
 * lets all receivers of a Context be removed together. registerBroadcast adds to the map,
 * unregisterBroadcast removes one receiver, and unregisterAllBroadcast removes every tracked
 * receiver along with the Context key.
 */
package com.raldario.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;

public class BroadcastManager {

	private static BroadcastManager instance;
	/**
	 * Holds a reference to each Context key until unregisterAllBroadcast removes it. Only
	 * receivers registered through this class are listed here.
	 */
	private HashMap<Context, HashSet<BroadcastReceiver>> contextBroadcastMap = new HashMap<Context, HashSet<BroadcastReceiver>>();
	
	private BroadcastManager() {
	}
	
	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static BroadcastManager getInstance() {
		if (instance == null) {
			instance = new BroadcastManager();
		}
		return instance;
	}
	
	/**
	 * 注册广播接收器
	 * @param context 上下文
	 * @param receiver 接收器
	 * @param action 发送广播标志
	 * @param priority 优先级
	 */
	public void registerBroadcast(Context context, BroadcastReceiver receiver, String action, int priority) {
		// A receiver already tracked for this Context returns early, even when the action or
		// priority differ, so the filter from its first registration stays in effect.
		if (contextBroadcastMap.containsKey(context)) {
			if (contextBroadcastMap.get(context).contains(receiver)) {
				return;
			}
		} else {
			contextBroadcastMap.put(context, new HashSet<BroadcastReceiver>());
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		filter.setPriority(priority);
		// Not exported where Android has the flag (API 33): only this app and the system reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		// The receiver is recorded only after registerReceiver returns, so a registration that
		// throws leaves it untracked.
		contextBroadcastMap.get(context).add(receiver);
	}
	
	/**
	 * 解注册该上下文下的所有广播接收器
	 * @param context 上下文
	 */
	public void unregisterAllBroadcast(Context context) {
		if (contextBroadcastMap.containsKey(context)) {
			for (BroadcastReceiver receiver : contextBroadcastMap.get(context)) {
				context.unregisterReceiver(receiver);
			}
			// The key is dropped after the loop, because removing entries from the set while
			// iterating it would fail.
			contextBroadcastMap.remove(context);
		}
	}
	
	/**
	 * 解注册
	 * @param context 上下文
	 * @param receiver 接收器
	 */
	public void unregisterBroadcast(Context context, BroadcastReceiver receiver) {
		if (contextBroadcastMap.containsKey(context)) {
			HashSet<BroadcastReceiver> receiverSet = contextBroadcastMap.get(context);
			if (receiverSet.contains(receiver)) {
				context.unregisterReceiver(receiver);
				// The Context key stays in the map even when its set becomes empty.
				receiverSet.remove(receiver);
			}
		}
	}
}
