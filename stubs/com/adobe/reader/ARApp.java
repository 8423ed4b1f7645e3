// Stand-in for outside code: the reader library's application class, which this app only names as a class literal.
package com.adobe.reader;

public class ARApp {
}
