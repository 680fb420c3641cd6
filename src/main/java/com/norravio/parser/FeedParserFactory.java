/*
 * An empty abstract class that declares no fields or methods.
 */
package com.norravio.parser;

public abstract class FeedParserFactory{
	
		
	
}
