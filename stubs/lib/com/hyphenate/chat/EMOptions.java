// Stand-in for the Easemob chat SDK: the options the client starts with.
package com.hyphenate.chat;

public class EMOptions {
}
