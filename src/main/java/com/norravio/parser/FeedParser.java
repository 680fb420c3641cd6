/*
 * Contract for parsers that read a feed into a list of cameras.
 */
package com.norravio.parser;

import java.util.List;

public interface FeedParser {
	
	List<Camera> parse();

}
