/*
 * Declares a public class with no fields or methods.
 */
package com.garbenor.rwxchina.aichediandian.Utils;

public class DomXMLReader {

}
