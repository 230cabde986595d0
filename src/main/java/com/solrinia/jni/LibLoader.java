package com.solrinia.jni;

public class LibLoader {
	
	static boolean loaded = false;

	static {
		// A failed load is only printed. Later native calls then throw UnsatisfiedLinkError.
		try {
			if (!loaded) {
				System.loadLibrary("solrinia");
				loaded = true;
			}
		} catch (UnsatisfiedLinkError e) {
			System.out.println("Unable to load Solrinia library");
			e.printStackTrace();
		}
	}
	
	static boolean isAndroid() {
		return System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik");
	}
	
	// Calling this triggers the static initializer that loads the library
    static void load() {
    }
}
