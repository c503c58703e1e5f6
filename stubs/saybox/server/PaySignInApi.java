// Plain stand-ins for the payment service (https://pay.example/, bank cards) and the web sign-in
// service (https://qr-login.example/, QrCodeLogin_Interface), hosted services that can't be had, in
// the app-server stand-in (see AppServer): every request is refused, so no card is bound and no web
// session is signed in or out. Each refusal is printed to the console, like the SMS gateway's codes.
package saybox.server;

import com.google.gson.JsonObject;

import static saybox.server.AppServer.fail;

class PaySignInApi {
    static final String PAY = "pay.example/", SIGN_IN = "qr-login.example/";

    PaySignInApi(AppServer server) {
        server.route("POST", PAY + "v1/userBank/add", true, r -> refuse(r, "银行卡绑定失败：支付通道暂不可用"));
        for (String path : new String[]{"scanQrcode/scanQrcodeSuccess", "oauth/token", "scanQrcode/login",
                "scanQrcode/logout", "scanQrcode/cancelLogin"}) {
            server.route("POST", SIGN_IN + path, false, r -> refuse(r, "网页登录服务暂不可用"));
        }
    }

    private static JsonObject refuse(AppServer.Req r, String message) {
        System.out.println("[" + r.host + " stand-in] refused " + r.path + (r.user == null ? "" : " of user " + r.user.id));
        return fail("2003", message);
    }
}
