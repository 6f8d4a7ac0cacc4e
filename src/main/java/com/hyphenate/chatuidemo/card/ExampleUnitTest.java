/*
 * Declares an empty class with no fields or methods.
 */
package com.hyphenate.chatuidemo.card;

public class ExampleUnitTest {

}
