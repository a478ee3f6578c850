package com.raldario.union;

import com.unity3d.player.UnityPlayer;

/**
 * Sends answers to the Unity GameObject that Unity named through
 * setAndroidCallbackUnityObjectName or setUpdateCallBack. Until then the object name is empty.
 */
public class AndroidCallbackUnity {

	private static AndroidCallbackUnity instance;
	private String gameObjectName = "";

	private AndroidCallbackUnity() {
	}

	public static AndroidCallbackUnity getInstance() {
		if (instance == null) {
			instance = new AndroidCallbackUnity();
		}
		return instance;
	}

	public void Init(String gameObjectName) {
		this.gameObjectName = gameObjectName;
	}

	public String GetGameObjectName() {
		return gameObjectName;
	}

	public void Callback(String function, String message) {
		UnityPlayer.UnitySendMessage(gameObjectName, function, message);
	}
}
