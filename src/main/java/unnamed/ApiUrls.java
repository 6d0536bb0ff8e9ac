/*
 * Holds the server endpoint addresses the app calls. Each one is built once, when the class is
 * first loaded, by appending a route to AppConfig.apiV1Url or AppConfig.apiV2Url. Most routes end
 * in "?" so callers can append name=value query text directly. A few embed a fixed query after
 * api.php, and a few end with no separator at all. The fields are public, static and not final, so
 * any code may overwrite them, and a later change to AppConfig does not reach strings already
 * built here.
 */
package unnamed;

/**
 * Never instantiated for its data: every member is a static String read directly as
 * ApiUrls.someUrl.
 */
public class ApiUrls {
    /**
     * The trailing "?" leaves the query string to the caller. For example, versionUpgradeUrl +
     * "a=1" gives apiV1Url followed by version/upgrade?a=1.
     */
    public static String versionUpgradeUrl = AppConfig.apiV1Url + "version/upgrade?";
    public static String plusIndexUrl = AppConfig.apiV1Url + "Plus/index?";
    /**
     * customer/ routes on the v1 base. Each name ending in sms sits next to the route of the same
     * action without it.
     */
    public static String customerRegSmsUrl = AppConfig.apiV1Url + "customer/regsms?";
    public static String customerRegisterUrl = AppConfig.apiV1Url + "customer/register?";
    public static String customerLoginUrl = AppConfig.apiV1Url + "customer/login?";
    public static String customerResetPwdSmsUrl = AppConfig.apiV1Url + "customer/resetpwdsms?";
    public static String customerResetPwdUrl = AppConfig.apiV1Url + "customer/resetpwd?";
    /**
     * Three customerInfo/ routes. The path segments keep their own casing, such as saveHeadpic and
     * saveIdcardPhoto, which differs from the field names.
     */
    public static String saveHeadPicUrl = AppConfig.apiV1Url + "customerInfo/saveHeadpic?";
    public static String updateBaseInfoUrl = AppConfig.apiV1Url + "customerInfo/updateBase?";
    public static String saveIdCardPhotoUrl = AppConfig.apiV1Url + "customerInfo/saveIdcardPhoto?";
    /**
     * Fields are not grouped strictly by path prefix, so the same route can appear under more than
     * one field name, as payCode and refundInfo do further down.
     */
    public static String getAuditInfoUrl = AppConfig.apiV1Url + "customer/getAuditInfo?";
    public static String customerIncomeUrl = AppConfig.apiV1Url + "customer/income?";
    /**
     * account/ routes, with one wealth/ route mixed in. All of them use the v1 base and a trailing
     * "?".
     */
    public static String accountBalanceUrl = AppConfig.apiV1Url + "account/balance?";
    public static String wealthCashTypeUrl = AppConfig.apiV1Url + "wealth/cashType?";
    public static String accountListsUrl = AppConfig.apiV1Url + "account/lists?";
    public static String accountDetailUrl = AppConfig.apiV1Url + "account/detail?";
    public static String accountTypeUrl = AppConfig.apiV1Url + "account/accountType?";
    /**
     * Back on the customer/ prefix. These two routes sit among the account/ fields even though
     * their path is customer/.
     */
    public static String accountIncomeListUrl = AppConfig.apiV1Url + "customer/accountIncomeList?";
    public static String getFreezeIncomeUrl = AppConfig.apiV1Url + "customer/getFreezeIncome?";
    public static String accountCashUrl = AppConfig.apiV1Url + "account/cash?";
    public static String articleIndexUrl = AppConfig.apiV1Url + "article/index?";
    /**
     * pay/code and pay/sendsms. Identical strings exist again as payCodeAltUrl and
     * paySendSmsAltUrl.
     */
    public static String payCodeUrl = AppConfig.apiV1Url + "pay/code?";
    public static String paySendSmsUrl = AppConfig.apiV1Url + "pay/sendsms?";
    /**
     * The myShop/ routes are split into three runs in this class: index/del here, shopInfo through
     * shopViewSave, and salesAmount/fullBack further down.
     */
    public static String myShopIndexUrl = AppConfig.apiV1Url + "myShop/index?";
    public static String myShopDelUrl = AppConfig.apiV1Url + "myShop/del?";
    /**
     * address/ routes. All four share the v1 base and expect parameters after the "?".
     */
    public static String getOrderAddressListUrl = AppConfig.apiV1Url + "address/getOrderAddressList?";
    public static String updateDefaultAddressUrl = AppConfig.apiV1Url + "address/updateDefault?";
    public static String deleteDefaultAddressUrl = AppConfig.apiV1Url + "address/deleteDefault?";
    public static String addOrderAddressUrl = AppConfig.apiV1Url + "address/addOrderAddress?";
    /**
     * file/upload ends in "?" like the others, so the caller appends any query parameters itself.
     */
    public static String fileUploadUrl = AppConfig.apiV1Url + "file/upload?";
    public static String myShopInfoUrl = AppConfig.apiV1Url + "myShop/shopInfo?";
    public static String myShopSearchUrl = AppConfig.apiV1Url + "myShop/search?";
    public static String myShopSetUrl = AppConfig.apiV1Url + "myShop/shopSet?";
    public static String myShopViewUrl = AppConfig.apiV1Url + "myShop/shopView?";
    public static String myShopViewSaveUrl = AppConfig.apiV1Url + "myShop/shopViewSave?";
    /**
     * customer/ routes for the user list and user creation, the last paired with its sms route.
     */
    public static String getMyUsersUrl = AppConfig.apiV1Url + "customer/getMyUsers?";
    public static String createUserUrl = AppConfig.apiV1Url + "customer/createUser?";
    public static String createUserSmsUrl = AppConfig.apiV1Url + "customer/createsms?";
    public static String payCreateMobileUrl = AppConfig.apiV1Url + "pay/createMobile?";
    public static String getUserLevelUrl = AppConfig.apiV1Url + "customer/getUserLevel?";
    /**
     * orderGoods/ routes. More orderGoods/ paths (info, prepare, prepareV2, add, afterSales,
     * revokeAfterSales) appear elsewhere in the class.
     */
    public static String orderGoodsListsUrl = AppConfig.apiV1Url + "orderGoods/lists?";
    public static String orderGoodsDelUrl = AppConfig.apiV1Url + "orderGoods/del?";
    public static String orderGoodsCancelUrl = AppConfig.apiV1Url + "orderGoods/cancel?";
    public static String orderGoodsRemindUrl = AppConfig.apiV1Url + "orderGoods/remind?";
    public static String orderGoodsReceiveUrl = AppConfig.apiV1Url + "orderGoods/receive?";
    public static String orderGoodsReviewUrl = AppConfig.apiV1Url + "orderGoods/review?";
    /**
     * Same string as payCodeUrl. Each is a separate field, so reassigning one at runtime leaves
     * the other untouched.
     */
    public static String payCodeAltUrl = AppConfig.apiV1Url + "pay/code?";
    /**
     * Unlike most neighbours, this route carries a fixed query (m=orderShop, a=send) after
     * api.php. Extra parameters must therefore be joined with "&": orderShopSendUrl + "&id=5"
     * gives ...a=send&id=5.
     */
    public static String orderShopSendUrl = AppConfig.apiV1Url + "api.php?m=orderShop&a=send";
    public static String orderGoodsInfoUrl = AppConfig.apiV1Url + "orderGoods/info?";
    /**
     * express/ routes. Both take their parameters after the trailing "?".
     */
    public static String expressInfoUrl = AppConfig.apiV1Url + "express/info?";
    public static String expressListsUrl = AppConfig.apiV1Url + "express/lists?";
    public static String payRouteUrl = AppConfig.apiV1Url + "pay/route?";
    /**
     * orderReturn/refundInfo. The identical string exists again as refundInfoAltUrl.
     */
    public static String refundInfoUrl = AppConfig.apiV1Url + "orderReturn/refundInfo?";
    /**
     * Another fixed api.php query (m=orderShop, a=returnOrder), split over two lines only for
     * length. Append parameters with "&".
     */
    public static String orderShopReturnUrl = AppConfig.apiV1Url
            + "api.php?m=orderShop&a=returnOrder";
    public static String returnSendUrl = AppConfig.apiV1Url + "orderReturn/returnSend?";
    /**
     * Fixed api.php query with a=returnReceive. It follows the same "&" rule as orderShopSendUrl.
     */
    public static String orderShopReturnReceiveUrl = AppConfig.apiV1Url
            + "api.php?m=orderShop&a=returnReceive";
    /**
     * Same string as refundInfoUrl.
     */
    public static String refundInfoAltUrl = AppConfig.apiV1Url + "orderReturn/refundInfo?";
    /**
     * orderReturn/ routes on the v1 base.
     */
    public static String getReturnOrderUrl = AppConfig.apiV1Url + "orderReturn/getReturnOrder?";
    public static String returnOrderUrl = AppConfig.apiV1Url + "orderReturn/returnOrder?";
    /**
     * customerInfo/ routes for bank data. addBankSmsUrl uses the lowercase path segment
     * addbanksms.
     */
    public static String getCashBankInfoUrl = AppConfig.apiV1Url + "customerInfo/getCashBankInfo?";
    public static String saveCashBankUrl = AppConfig.apiV1Url + "customerInfo/saveCashBank?";
    public static String getBankListUrl = AppConfig.apiV1Url + "customerInfo/getBankList?";
    public static String getBankCardUrl = AppConfig.apiV1Url + "customerInfo/getBankCard?";
    public static String delBankCardUrl = AppConfig.apiV1Url + "customerInfo/delBankCard?";
    public static String addBankCardUrl = AppConfig.apiV1Url + "customerInfo/addBankCard?";
    public static String addBankSmsUrl = AppConfig.apiV1Url + "customerInfo/addbanksms?";
    /**
     * msg/ routes on the v1 base.
     */
    public static String getMsgContentUrl = AppConfig.apiV1Url + "msg/getContent?";
    public static String getNoticeUrl = AppConfig.apiV1Url + "msg/getNotice?";
    /**
     * First routes built on apiV2Url rather than apiV1Url. Only the base differs in how the string
     * is joined. The path segment is msg/ here and Msg/ on the next field.
     */
    public static String getPushMessageUrl = AppConfig.apiV2Url + "msg/getPushMessage?";
    public static String readMsgUrl = AppConfig.apiV2Url + "Msg/ReadMsg?";
    /**
     * Returns to the v1 base. Base choice is per field, never per prefix, so check each field when
     * moving a route.
     */
    public static String opinionAddUrl = AppConfig.apiV1Url + "msg/opinionAdd?";
    public static String wealthCashUrl = AppConfig.apiV1Url + "wealth/cash?";
    /**
     * pay/credit. The identical string exists again as payCreditAltUrl.
     */
    public static String payCreditUrl = AppConfig.apiV1Url + "pay/credit?";
    /**
     * orderFtf/ with lowercase o. ftfPayRegisterUrl and ftfPayVUrl use OrderFtf/ with a capital O.
     */
    public static String createFtfOrderUrl = AppConfig.apiV1Url + "orderFtf/createOrder?";
    /**
     * accountIntegral/ and orderIntegral/ routes. orderIntegral/lists is repeated as
     * orderIntegralListsAltUrl.
     */
    public static String integralMoreBalanceUrl = AppConfig.apiV1Url + "accountIntegral/moreBlance?";
    public static String orderIntegralListsUrl = AppConfig.apiV1Url + "orderIntegral/lists?";
    public static String accountIntegralListsUrl = AppConfig.apiV1Url + "accountIntegral/lists?";
    public static String orderIntegralInfoUrl = AppConfig.apiV1Url + "orderIntegral/info?";
    /**
     * Same string as paySendSmsUrl.
     */
    public static String paySendSmsAltUrl = AppConfig.apiV1Url + "pay/sendsms?";
    /**
     * Same string as payCreditUrl.
     */
    public static String payCreditAltUrl = AppConfig.apiV1Url + "pay/credit?";
    public static String orderInvestmentAddUrl = AppConfig.apiV1Url + "orderInvestment/add?";
    /**
     * Same string as orderIntegralListsUrl.
     */
    public static String orderIntegralListsAltUrl = AppConfig.apiV1Url + "orderIntegral/lists?";
    /**
     * customer/ upgrade routes, all on the v1 base with a trailing "?".
     */
    public static String getUserUpgradeInfoUrl = AppConfig.apiV1Url + "customer/getUserUpgradeInfo?";
    public static String upgradeUrl = AppConfig.apiV1Url + "customer/upgrade?";
    public static String upgradeIntUrl = AppConfig.apiV1Url + "customer/upgradeInt?";
    public static String upgradeProxyUrl = AppConfig.apiV1Url + "customer/upgradeproxy?";
    /**
     * msg/ routes on the v1 base, unlike the two v2 message routes above.
     */
    public static String openListsUrl = AppConfig.apiV1Url + "msg/openLists?";
    public static String openMsgUrl = AppConfig.apiV1Url + "msg/open?";
    /**
     * Fixed api.php query with m=orderFtf and a=getCredit. Further parameters are joined with "&".
     */
    public static String getCreditUrl = AppConfig.apiV1Url + "api.php?m=orderFtf&a=getCredit";
    public static String msPayUrl = AppConfig.apiV1Url + "msPay/pay?";
    public static String plugAppPayUrl = AppConfig.apiV1Url + "pay/plugAppPay?";
    /**
     * Ends without "?", so callers appending query text must add the "?" themselves. setPidUrl +
     * "a=1" would give ...setPida=1.
     */
    public static String setPidUrl = AppConfig.apiV1Url + "customerInfo/setPid";
    public static String wealthCashFreeUrl = AppConfig.apiV1Url + "wealth/cashFree?";
    /**
     * goodsIntegral/ routes, written over two lines each. The "+" continues the same expression.
     */
    public static String goodsIntegralSelIndexUrl = AppConfig.apiV1Url
            + "goodsIntegral/selIndex?";
    public static String goodsIntegralListsUrl = AppConfig.apiV1Url
            + "goodsIntegral/lists?";
    public static String goodsIntegralInfoUrl = AppConfig.apiV1Url
            + "goodsIntegral/goodsInfo?";
    public static String goodsIntegralClassListUrl = AppConfig.apiV1Url
            + "goodsIntegral/classList?";
    /**
     * The V2 in prepareV2 is part of the path on the v1 base, not a switch to apiV2Url.
     */
    public static String prepareOrderUrl = AppConfig.apiV1Url + "orderGoods/prepare?";
    public static String prepareOrderV2Url = AppConfig.apiV1Url + "orderGoods/prepareV2?";
    public static String addOrderGoodsUrl = AppConfig.apiV1Url + "orderGoods/add?";
    public static String goodsIntegralPayUrl = AppConfig.apiV1Url + "goodsIntegral/pay?";
    public static String goodsIntegralSearchTabUrl = AppConfig.apiV1Url
            + "goodsIntegral/searchTab?";
    public static String orderInvestmentInfoUrl = AppConfig.apiV1Url + "orderInvestment/info?";
    public static String getBrandOwnerUrl = AppConfig.apiV1Url + "customer/getbrandowner?";
    public static String customerNoticeUrl = AppConfig.apiV1Url + "customer/notice?";
    /**
     * Plus/indexV2 is also on the v1 base, beside Plus/index and Plus/lists.
     */
    public static String plusIndexV2Url = AppConfig.apiV1Url + "Plus/indexV2?";
    /**
     * brandAgent/ routes on the v1 base with lowercase b. BrandAgent/ routes on apiV2Url appear
     * further down under separate fields.
     */
    public static String brandAgentGetGoodsUrl = AppConfig.apiV1Url + "brandAgent/getGoods?";
    public static String brandAgentAddGoodsUrl = AppConfig.apiV1Url + "brandAgent/addGoods?";
    public static String brandAgentMyAgencyUrl = AppConfig.apiV1Url + "brandAgent/myAgency?";
    /**
     * The path segment is agencIinfo, which is a different string from the v2 route
     * BrandAgent/agencInfo used by brandAgentAgencInfoUrl.
     */
    public static String brandAgentInfoUrl = AppConfig.apiV1Url + "brandAgent/agencIinfo?";
    public static String brandAgentCreateOrderUrl = AppConfig.apiV1Url + "brandAgent/createOrder?";
    /**
     * supply/brandindex sits among the brandAgent/ fields. The other supply/ routes come later.
     */
    public static String supplyBrandIndexUrl = AppConfig.apiV1Url + "supply/brandindex?";
    public static String brandAgentIndexUrl = AppConfig.apiV1Url + "brandAgent/index?";
    public static String brandAgentClassListsUrl = AppConfig.apiV1Url + "brandAgent/classLists?";
    public static String brandAgentListsUrl = AppConfig.apiV1Url + "brandAgent/lists?";
    public static String brandAgentIntegralBuyListUrl = AppConfig.apiV1Url + "brandAgent/integralBuyList?";
    public static String brandAgentIntegralBuyBackUrl = AppConfig.apiV1Url + "brandAgent/integralBuyBack?";
    public static String brandAgentDelGoodsUrl = AppConfig.apiV1Url + "brandAgent/delGoods?";
    public static String plusListsUrl = AppConfig.apiV1Url + "Plus/lists?";
    public static String verificationCodeUrl = AppConfig.apiV1Url + "customer/verificationCode?";
    public static String checkVerificationCodeUrl = AppConfig.apiV1Url + "customer/checkVerificationCode?";
    /**
     * pay/wxAppPay, one of several pay/ routes spread through the class.
     */
    public static String wxAppPayUrl = AppConfig.apiV1Url + "pay/wxAppPay?";
    public static String myShopSalesAmountUrl = AppConfig.apiV1Url +"myShop/salesAmount?";
    public static String myShopFullBackListUrl = AppConfig.apiV1Url + "myShop/fullBackList?";
    public static String myShopFullBackUrl = AppConfig.apiV1Url + "myShop/fullBack?";
    /**
     * goods/ cart routes. The path segments mix casing: selcart and delcart against cartUpdate.
     */
    public static String goodsInfoUrl = AppConfig.apiV1Url + "goods/info?";
    public static String goodsCartUrl = AppConfig.apiV1Url + "goods/cart?";
    public static String goodsSelCartUrl = AppConfig.apiV1Url + "goods/selcart?";
    public static String goodsCartUpdateUrl = AppConfig.apiV1Url + "goods/cartUpdate?";
    public static String goodsDelCartUrl = AppConfig.apiV1Url + "goods/delcart?";
    /**
     * supply/ routes on the v1 base.
     */
    public static String supplyIndexPageUrl = AppConfig.apiV1Url + "supply/indexPage?";
    public static String supplyClassListUrl = AppConfig.apiV1Url + "supply/classList?";
    public static String supplySearchUrl = AppConfig.apiV1Url + "supply/search?";
    public static String getSupplyShopUrl = AppConfig.apiV1Url + "supply/getSupplyShop?";
    public static String supplyUmListUrl = AppConfig.apiV1Url + "supply/umlist?";
    /**
     * accountIntegral/ routes for the integral sms, balance and give actions.
     */
    public static String accountIntegralSmsUrl = AppConfig.apiV1Url + "accountIntegral/integralsms?";
    public static String getAbleIntegralUrl = AppConfig.apiV1Url + "accountIntegral/getAbleIntegral?";
    public static String giveIntegralUrl = AppConfig.apiV1Url + "accountIntegral/giveIntegral?";
    public static String getUmInfoUrl = AppConfig.apiV1Url + "supply/getuminfo?";
    public static String wealthCashListUrl = AppConfig.apiV1Url + "wealth/cashList?";
    /**
     * NewPlus/ group. Only newPlusIndexUrl uses apiV2Url; its siblings stay on apiV1Url.
     */
    public static String newPlusBorderListUrl = AppConfig.apiV1Url + "NewPlus/borderList?";
    public static String newPlusIndexUrl = AppConfig.apiV2Url + "NewPlus/index?";
    public static String newPlusBorderInfoUrl = AppConfig.apiV1Url + "NewPlus/borderInfo?";
    public static String newPlusGoodsListUrl = AppConfig.apiV1Url + "NewPlus/goodsList?";
    public static String newPlusIntegralListUrl = AppConfig.apiV1Url + "NewPlus/integralList?";
    /**
     * Every svi/ route in this class is built on apiV2Url, while every svc/ route uses apiV1Url.
     */
    public static String sviIndexUrl = AppConfig.apiV2Url + "svi/index?";
    public static String svcMinerInfoUrl = AppConfig.apiV1Url + "svc/minerInfo?";
    /**
     * The path segment is Svc/ with a capital S, unlike the svc/ routes around it.
     */
    public static String svcNewMinerInfoUrl = AppConfig.apiV1Url + "Svc/newMinerInfo?";
    public static String svcCreateOrderUrl = AppConfig.apiV1Url + "svc/createOrder?";
    public static String sviMinerListUrl = AppConfig.apiV2Url + "svi/minerList?";
    public static String sviInvalidMinerListUrl = AppConfig.apiV2Url + "svi/invalidMinerList?";
    public static String svcCertificateListUrl = AppConfig.apiV1Url + "svc/getCertificateList?";
    public static String sviActivationMinerUrl = AppConfig.apiV2Url + "svi/activationMiner?";
    public static String sviSviActivationMinerUrl = AppConfig.apiV2Url + "svi/sviActivationMiner?";
    public static String getUsableSvcUrl = AppConfig.apiV1Url + "svc/getUsableSvc?";
    public static String svcToIntegralSmsUrl = AppConfig.apiV1Url + "svc/svcToIntegralSms?";
    public static String svcToIntegralUrl = AppConfig.apiV1Url + "svc/svcToIntegral?";
    /**
     * No trailing "?", so a query must be preceded by "?" by the caller.
     */
    public static String svcGetTimeUrl = AppConfig.apiV1Url + "svc/getTime";
    public static String svcLoginIncomeUrl = AppConfig.apiV1Url + "svc/loginIncome?";
    /**
     * brandAgent/ routes. The path segment CreateUpgradeOrder starts with a capital C.
     */
    public static String brandAgentPackageUpgradeUrl = AppConfig.apiV1Url + "brandAgent/packageUpgrade?";
    public static String brandAgentCreateUpgradeOrderUrl = AppConfig.apiV1Url + "brandAgent/CreateUpgradeOrder?";
    /**
     * svc/ routes; most names ending in Sms sit next to the route of the same action without it.
     */
    public static String svcSignUrl = AppConfig.apiV1Url + "svc/sign?";
    public static String svcToSvcSmsUrl = AppConfig.apiV1Url + "svc/svcToSvcSms?";
    public static String giveSvcUrl = AppConfig.apiV1Url + "svc/giveSvc?";
    public static String svcAccountListUrl = AppConfig.apiV1Url + "svc/accountList?";
    public static String svcAccountTypeUrl = AppConfig.apiV1Url + "svc/accountType?";
    public static String giveCertificateUrl = AppConfig.apiV1Url + "svc/giveCertificate?";
    public static String giveCertificateSmsUrl = AppConfig.apiV1Url + "svc/giveCertificateSms?";
    public static String giveEntityDiggerSmsUrl = AppConfig.apiV1Url + "svc/giveEntityDiggerSms?";
    public static String giveEntityDiggerUrl = AppConfig.apiV1Url + "svc/giveEntityDigger?";
    public static String msgSmsUrl = AppConfig.apiV1Url + "msg/sms?";
    public static String entityDiggerListUrl = AppConfig.apiV1Url + "svc/entityDiggerList?";
    public static String entityDiggerActivationUrl = AppConfig.apiV1Url + "svc/entityDiggerActivation?";
    public static String exerciseLogIndexUrl = AppConfig.apiV1Url + "svc/exerciseLogIndex?";
    public static String unbundWatchUrl = AppConfig.apiV1Url + "svc/unbundWatch?";
    public static String superMinerInfoUrl = AppConfig.apiV1Url + "svc/superMinerInfo?";
    public static String bundWatchUrl = AppConfig.apiV1Url + "svc/bundWatch?";
    public static String switchStepSourceUrl = AppConfig.apiV1Url + "svc/switchStepSource?";
    public static String stepsSourceStateUrl = AppConfig.apiV1Url + "svc/stepsSourceState?";
    public static String createOrderSuperMinerUrl = AppConfig.apiV1Url + "svc/createOrderSuperMiner?";
    public static String saveExerciseLogV2Url = AppConfig.apiV1Url + "svc/saveExerciseLogV2?";
    /**
     * OrderFtf/ with a capital O, distinct from orderFtf/ used by createFtfOrderUrl and
     * getCreditUrl.
     */
    public static String ftfPayRegisterUrl = AppConfig.apiV1Url + "OrderFtf/payRegister?";
    public static String ftfPayVUrl = AppConfig.apiV1Url + "OrderFtf/payV?";
    public static String svcSourceListUrl = AppConfig.apiV1Url + "svc/sourceList?";
    public static String getWatchTypeUrl = AppConfig.apiV1Url + "svc/getWatchType?";
    /**
     * team/ routes. teamAppUrl and teamFindUrl follow a few fields later.
     */
    public static String teamInfoUrl = AppConfig.apiV1Url + "team/info?";
    public static String watchWarrantyUrl = AppConfig.apiV1Url + "svc/watchWarranty?";
    public static String teamAppUrl= AppConfig.apiV1Url + "team/app?";
    public static String teamFindUrl= AppConfig.apiV1Url + "team/find?";
    /**
     * orderGoods/afterSales. Its revoke counterpart is revokeAfterSales further down.
     */
    public static String orderGoodsAfterSalesUrl = AppConfig.apiV1Url + "orderGoods/afterSales?";
    /**
     * geth/ routes, all on the v1 base with a trailing "?".
     */
    public static String gethSetPwdUrl= AppConfig.apiV1Url + "geth/setPwd?";
    public static String gethIndexUrl= AppConfig.apiV1Url + "geth/index?";
    public static String gethSendToAddressUrl= AppConfig.apiV1Url + "geth/sendToAddress?";
    public static String gethResetPwdUrl = AppConfig.apiV1Url + "geth/resetPwd?";
    public static String orderGoodsRevokeAfterSalesUrl = AppConfig.apiV1Url + "orderGoods/revokeAfterSales?";
    /**
     * geth/ contacts and trade routes, same base and separator as the geth/ routes above.
     */
    public static String gethContactsListsUrl = AppConfig.apiV1Url + "geth/contactsLists?";
    public static String gethContactsAddUrl = AppConfig.apiV1Url + "geth/contactsAdd?";
    public static String gethContactsUpdateUrl = AppConfig.apiV1Url + "geth/contactsUpdate?";
    public static String gethContactsDeleteUrl = AppConfig.apiV1Url + "geth/contactsDelete?";
    public static String gethTradeListsUrl = AppConfig.apiV1Url + "geth/tradeLists?";
    public static String gethTradeInfoUrl = AppConfig.apiV1Url + "geth/tradeInfo?";
    /**
     * MyHomePage/ route on apiV2Url.
     */
    public static String myHomePageOrderNumUrl= AppConfig.apiV2Url + "MyHomePage/OrderNum?";
    /**
     * v2 counterpart of brandAgentMyAgencyUrl: the same action name under BrandAgent/ on the other
     * base.
     */
    public static String brandAgentMyAgencyAltUrl= AppConfig.apiV2Url + "BrandAgent/myAgency?";
    /**
     * SviValuePack/ routes use apiV1Url, unlike the svi/ routes, which use apiV2Url.
     */
    public static String sviValuePackActivationUrl= AppConfig.apiV1Url + "SviValuePack/activation?";
    public static String sviValuePackListsUrl= AppConfig.apiV1Url + "SviValuePack/lists?";
    /**
     * BrandAgent/ routes on apiV2Url, separate from the lowercase brandAgent/ fields on apiV1Url.
     */
    public static String brandAgentGoodsListsUrl= AppConfig.apiV2Url + "BrandAgent/agentGoodsLists?";
    public static String brandAgentAgencInfoUrl= AppConfig.apiV2Url + "BrandAgent/agencInfo?";
    public static String brandAgentCreateOrderAltUrl= AppConfig.apiV2Url + "BrandAgent/createOrder?";
    public static String sviValuePackInfoUrl= AppConfig.apiV1Url + "SviValuePack/info?";
    public static String sviValuePackCreateOrderUrl= AppConfig.apiV1Url + "SviValuePack/createOrder?";
    public static String giveValuePackUrl= AppConfig.apiV1Url + "SviValuePack/giveValuePack?";
    public static String brandAgentAgentIndexUrl= AppConfig.apiV2Url + "BrandAgent/agentIndex?";
    /**
     * svi/ routes on apiV2Url.
     */
    public static String sviWaterListUrl= AppConfig.apiV2Url + "svi/waterList?";
    public static String sviWaterInfoUrl= AppConfig.apiV2Url + "svi/waterInfo?";
    public static String sviShareIncomeUrl= AppConfig.apiV2Url + "svi/shareIncome?";
    /**
     * Same string as sviShareIncomeUrl.
     */
    public static String sviShareIncomeAltUrl= AppConfig.apiV2Url + "svi/shareIncome?";
    public static String sviReceiveUrl= AppConfig.apiV2Url + "svi/receive?";
    /**
     * svc/ routes on the v1 base with a trailing "?".
     */
    public static String searchBjfUrl= AppConfig.apiV1Url + "svc/searchBjf?";
    public static String giveBjfUrl= AppConfig.apiV1Url + "svc/giveBjf?";


    /**
     * From here on, no route ends in "?", so callers must supply the separator before any query.
     */
    public static String sviCertificatePoolListUrl= AppConfig.apiV2Url + "svi/certificatePoolList";
    public static String sviCertificatePoolIndexUrl= AppConfig.apiV2Url + "svi/certificatePoolIndex";
    /**
     * Same path as getUsableSvcUrl but without the trailing "?", so the two strings are not equal.
     */
    public static String getUsableSvcAltUrl= AppConfig.apiV1Url + "svc/getUsableSvc";

    /**
     * btgt/ routes use the same action names as geth/ (index, tradeLists, tradeInfo,
     * sendToAddress) but end without "?".
     */
    public static String btgtIndexUrl= AppConfig.apiV1Url + "btgt/index";
    public static String btgtTradeListsUrl= AppConfig.apiV1Url + "btgt/tradeLists";
    public static String btgtTradeInfoUrl= AppConfig.apiV1Url + "btgt/tradeInfo";
    public static String btgtSendToAddressUrl= AppConfig.apiV1Url + "btgt/sendToAddress";
    /**
     * svc/giveDdb ends without "?", like the other fields in this last group.
     */
    public static String giveDdbUrl= AppConfig.apiV1Url + "svc/giveDdb";

}
