// Stand-in for the body supertype of the Easemob chat SDK's messages (the app never names it).
package com.easemob.chat;

public abstract class MessageBody {
}
