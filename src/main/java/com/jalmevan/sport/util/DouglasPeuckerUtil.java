package com.jalmevan.sport.util;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DouglasPeuckerUtil {

    // 递归过程

    public static List<LatLng> DouglasPeucker(List<LatLng> LatLngs, double f) {
        // 函数所得到的结果序列，将包含当前所有拐点
        List<LatLng> Qualified_LatLngs;
        // 序列的长度
        int length;
        // 扫描过程中临时记录当前最大距离对应点在LatLngs中的位置
        int temp = 0;
        // 记录当前最大距离
        double max = 0;
        // 三角形的半周长
        double p;
        // 底边长度
        double bottom;
        // 分别是 LatLngs[temp]与 起始点LatLng[0]、LatLng[temp]与 终点LatLng[length]、LatLng[0]与 终点LatLng[length]的距离
        double a, b, c;

        // 初始化结果序列
        Qualified_LatLngs = new ArrayList<LatLng>();
        // Keeps the first and last point, and recursively keeps any point farther than f metres
        // from the line between the ends, or from the start when the ends coincide (a loop back
        // to the start). A single point comes back twice, as both ends.
        length = LatLngs.size();

        for (int i = 1; i < length - 1; ++i) {
            bottom = DistanceUtil.getDistance(LatLngs.get(0), LatLngs.get(length - 1));
            a = DistanceUtil.getDistance(LatLngs.get(i), LatLngs.get(0));
            b = DistanceUtil.getDistance(LatLngs.get(i), LatLngs.get(length - 1));
            c = bottom;
            p = (a + b + c) / 2;
            // Worked example: for sides a=3, b=4 and c=5, p=6 and area=sqrt(6*3*2*1)=6, so the
            // distance to the base is 6*2/5=2.4.
            double area = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式计算三角形面积
            double distance = bottom == 0 ? a : area * 2 / bottom;// 得到点到直线的距离
            if (max < distance) {
                temp = i;
                max = distance;
            }
        }

        // The test is strictly greater, so a point exactly f away is dropped.
        if (max > f) {
            // 如果当前最大距离大于精度值，则将当前点作为拐点
            List<LatLng> list = new ArrayList<LatLng>();
            List<LatLng> list1 = new ArrayList<LatLng>();
            // Point temp goes into both halves so each half keeps it as an endpoint. The second
            // copy is removed after recursion.
            for(int i = 0;i<length;i++){
                if (i <= temp){
                    list.add(LatLngs.get(i));
                    if(i == temp) {
                        list1.add(LatLngs.get(i));
                    }
                }else{
                    list1.add(LatLngs.get(i));
                }
            }
            Qualified_LatLngs = new ArrayList<LatLng>();
            Qualified_LatLngs = DouglasPeucker(list,f);
            List<LatLng> templist = DouglasPeucker(list1,f);
            templist.remove(0);//删除重复点
            Qualified_LatLngs.addAll(templist);
            // 以当前点为中心拆成两部分，分别递归计算拐点，并把两次结果连接起来
        } else {
            // 否则返回包括当前所有拐点在内的前后两个点
            Qualified_LatLngs.add(LatLngs.get(0));
            Qualified_LatLngs.add(LatLngs.get(length - 1));
        }
        return Qualified_LatLngs;
    }

    /**
     * Distance from LatLng to the line through starLatLng and endLatLng, the same measure the loop
     * computes inline.
     */
    public static double H(LatLng LatLng,LatLng starLatLng,LatLng endLatLng){
        double jl = DistanceUtil.getDistance(starLatLng, endLatLng);
        double ajl = DistanceUtil.getDistance(LatLng, starLatLng);
        double bjl = DistanceUtil.getDistance(LatLng, endLatLng);

        double area = helen(ajl,bjl,jl);

        double temp_area = area * 2;
        return temp_area / jl;
    }
    /**
     *
     * @param a 点到直线另一点的距离
     * @param b 点到直线另一点的距离
     * @param c 直线的距离
     * @return 三角形面积
     */
    public static double helen(double a,double b,double c){
        double p = (a + b + c) / 2;
        return Math.sqrt(p * (p - a) * (p - b) * (p - c));// 计算三角形面积
    }
}
