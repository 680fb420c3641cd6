/*
 * Names the two feed kinds: camera XML and traffic event XML.
 */
package com.norravio.parser;

public enum ParserType {CAMERA_XML, TRAFFIC_EVENTS_XML}
