package com.solrinia;

/**
 * Has no members. The Solrinia$ enums are declared in their own files.
 */
public class Solrinia {
	
}
