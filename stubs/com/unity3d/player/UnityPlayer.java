// Stand-in for Unity's com.unity3d.player.UnityPlayer (the engine is not part of this program):
// only the member that the game calls. Each message to the Unity scene is printed and recorded.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	/** Every message sent so far, as "gameObject.method message". */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(gameObject + "." + method + " " + message);
		System.out.println("unity <- " + gameObject + "." + method + " " + message);
	}
}
