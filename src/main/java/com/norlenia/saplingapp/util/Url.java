/*
 * Endpoint addresses for the server API. Every entry is ServiceApi followed by a path, so changing
 * ServiceApi moves them all at once. LunBoH5Url ends in "id=" and needs the item id appended by
 * the caller. Some names share one address: HOME_SHOP and TUIJIANURL both point to special_list,
 * and FENLEIURL and RENWUURL both point to goods/list, so a change to one of these paths does not
 * carry over to its twin.
 */
package com.norlenia.saplingapp.util;

/**
 * Every member is a static final String built only by joining constant strings, so each is a
 * compile-time constant.
 */
public class Url {

    //服务器域名地址
    public static final String ServiceApi ="https://server.example/";
    //首页商品
    public static final String HOME_SHOP = ServiceApi +"admin.php/api/goods/special_list";
    //推荐列表
    public static final String TUIJIANURL = ServiceApi +"admin.php/api/goods/special_list";
    //首页轮播图
    public static final String LunBoUrl = ServiceApi +"admin.php/api/goods/rotation_chart";
    //首页轮播H5
    public static final String LunBoH5Url = ServiceApi+"content.html?id=";


    //商品一级分类
    public static final String ZhongLei = ServiceApi+"admin.php/api/goods/new_species";
    //商品二级分类
    public static final String PinZhongUrl =ServiceApi+ "admin.php/api/goods/species";
    //品种下的品份
    public static final String PinFenUrl = ServiceApi+"admin.php/api/goods/varieties";
    //材料下的规格
    public static final String GUIGEURL = ServiceApi+"admin.php/api/goods/spec";
    //省市区
    public static final String SHENGURL = ServiceApi+"admin.php/api/goods/region";
    //分类列表
    public static final String FENLEIURL = ServiceApi+"admin.php/api/goods/list";
    //商品详情
    public static final String XIANGQINGURL = ServiceApi+"admin.php/api/goods/goods_details";
    //支付
    public static final String ZHIFUUrl = ServiceApi+"admin.php/api/Pay/pay_order";

    //个人中心
    //修改密码
    public static final String PASSWORDUrl = ServiceApi+"admin.php/api/users/update_password";
    //商家入驻
    public static final String TIJIAOURL = ServiceApi+"admin.php/api/join/apply";
    //浏览记录
    public static final String LIULANURL = ServiceApi+"admin.php/api/users/my_browse";
    //任务列表
    public static final String RENWUURL = ServiceApi+"admin.php/api/goods/list";
    //求购
    public static final String QiuGou = ServiceApi+"admin.php/api/goods/demand_list";
    //求购详情
    public static final String QiuGouDetails=ServiceApi+"admin.php/api/goods/demand_details";

    //发布求购
    public static final String Release_Qiugou = ServiceApi+"admin.php/api/goods/demand";

}
