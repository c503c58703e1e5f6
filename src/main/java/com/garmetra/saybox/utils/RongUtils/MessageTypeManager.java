/*
 * Maps a message type identifier to a Chinese label through a lazily created singleton that holds
 * no state.
 */
package com.garmetra.saybox.utils.RongUtils;

/**
 *消息类型工具类
 */

public class MessageTypeManager {
    private static MessageTypeManager instance;

    /**
     * synchronized makes concurrent first calls share one instance instead of each creating its
     * own.
     */
    public static synchronized  MessageTypeManager  getInstance(){
        if (instance == null){
            instance = new MessageTypeManager();
        }
        return instance;
    }

    private MessageTypeManager(){}


    /**
     * Exact matches are tried first. Any other string containing achat: then gets 自定义消息, and
     * everything else, an empty string included, gets 其他. A null resName throws
     * NullPointerException at the first equals.
     */
    public String getMsgType(String resName){
        //文字-RC:TxtMsg，图片-RC:ImgMsg ，语音-RC:HQVCMsg，视频-achat:customsight，动画表情-RC:GIFMsg，表情包-achat:StkMsg，位置信息-RC:LBSMsg，名片-achat:profile,红包-achat:redpacket,转账-achat:transfermoney
        String msgDes;
        if(resName.equals("RC:TxtMsg")){
            msgDes = "文字";
        }else if(resName.equals("RC:ImgMsg")){
            msgDes = "图片";
        }else if(resName.equals("RC:HQVCMsg")){
            msgDes = "语音";
        }else if(resName.equals("achat:customsight")){
            msgDes = "视频";
        }else if(resName.equals("RC:GIFMsg") || resName.equals("achat:StkMsg")){
            msgDes = "动画表情";
        }else if(resName.equals("RC:LBSMsg")){
            msgDes = "位置信息";
        }else if(resName.equals("achat:profile")){
            msgDes = "名片";
        }else if(resName.equals("achat:redpacket")){
            msgDes = "红包";
        }else if(resName.equals("achat:transfermoney")){
            msgDes = "转账";
        }else if(resName.contains("achat:")){
            msgDes = "自定义消息";
        }
        else{
            msgDes = "其他";
        }
        return msgDes;
    }
}
