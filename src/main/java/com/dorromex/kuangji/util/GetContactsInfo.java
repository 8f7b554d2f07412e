package com.dorromex.kuangji.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorromex.kuangji.ui.contacts.tel.CellPhoneContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取SIM卡和手机里的联系人
 * 需要添加权限
 * <uses-permission android:name="android.permission.READ_CONTACTS" />
 */

public class GetContactsInfo {
    CellPhoneContact CellPhoneContact;//手机联系人
    CellPhoneContact SIMCellPhoneContact;//SIM卡联系人
    List<CellPhoneContact> localList = new ArrayList<CellPhoneContact>(); //通讯录返回结果集
    List<CellPhoneContact> SIMList = new ArrayList<CellPhoneContact>();//SIM卡返回结果集
    List<CellPhoneContact> AllList = new ArrayList<CellPhoneContact>();//SIM卡和通讯录合并结果集
    Context context;
    public GetContactsInfo(Context context){
        this.context=context;
    }


    /*
     * 得到手机通讯录联系人信息
     **/
    public  List<CellPhoneContact> getLocalCellPhoneContacts() {


        ContentResolver cr = context.getContentResolver();

        String[] projection = new String[]{ ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds. Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Photo.PHOTO_ID};

        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                null);

        if (cur != null) {


            while (cur.moveToNext()) {

                CellPhoneContact = new CellPhoneContact();
                CellPhoneContact.setPhone(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                CellPhoneContact.setName(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                System.out.println("---------联系人电话--" + CellPhoneContact.getPhone() + " 姓名 " + CellPhoneContact.getName());

                localList.add(CellPhoneContact);

            }

            cur.close();
        }

        return localList;
    }
    /*
     * 获取SIM卡通讯录联系人信息
     * */
    public List<CellPhoneContact> getSIMCellPhoneContacts(){
        TelephonyManager mSubscriberInfo = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        System.out.println("---------SIM--------");
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://icc/adn");
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor == null) return SIMList;
        while (cursor.moveToNext()) {
            SIMCellPhoneContact = new CellPhoneContact();
            SIMCellPhoneContact.setName(cursor.getString(cursor.getColumnIndex("name")));
            SIMCellPhoneContact.setPhone(cursor.getString(cursor.getColumnIndex("number")));

            SIMList.add(SIMCellPhoneContact);

        }

        cursor.close();

        return SIMList;
    }

    /**
     * 查询联系人电话的列
     */
    private static final String[] PHONES_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID };


    /*
     * 获取SIM卡和手机通讯录联系人信息，按号码去重
     * */
    public  List<CellPhoneContact> getAllContactsEntitys(){


        String s=",";
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse("content://icc/adn");
        Cursor cursor = cr.query(uri, PHONES_PROJECTION, null, null, null);
        if (cursor == null || cursor.getCount() < 1) {
            uri = Uri.parse("content://sim/adn");
            cursor = cr.query(uri, PHONES_PROJECTION, null, null, null);
        }
        if (cursor != null && cursor.getCount() > 0) {


            while (cursor.moveToNext()) {
                //sim卡联系人号码
                if(!s.contains(","+cursor.getString(cursor.getColumnIndex("number"))+",")){
                    s+=cursor.getString(cursor.getColumnIndex("number"))+",";
                    SIMCellPhoneContact = new CellPhoneContact();
                    SIMCellPhoneContact.setName(cursor.getString(cursor.getColumnIndex("name")));
                    SIMCellPhoneContact.setPhone(cursor.getString(cursor.getColumnIndex("number")).replace(" ", ""));
                    AllList.add(SIMCellPhoneContact);

                }

            }
            cursor.close();

        }
        ContentResolver cr1 = context.getContentResolver();
        String[] projection = new String[]{ ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds. Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Photo.PHOTO_ID};

        Cursor cur = cr1.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                null);
        Log.d("手机号字符串","SIM卡");
        if (cur != null) {


            while (cur.moveToNext()) {
                if(!s.contains(","+cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))+",")){
                    s+=cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))+",";
                    CellPhoneContact = new CellPhoneContact();
                    CellPhoneContact.setPhone(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    CellPhoneContact.setName(cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).replace(" ", ""));
                    System.out.println("---------联系人电话--" + CellPhoneContact.getPhone() + " 姓名 " + CellPhoneContact.getName());
                    AllList.add(CellPhoneContact);

                }



            }

            cur.close();


        } else {
            Log.d("手机号字符串","SIM卡获取失败");

        }
        return AllList;
    }



    public String findPhoneString(List<CellPhoneContact> list,String selfphone){
        String ss="";
        Log.d("自己的电话",selfphone);
        if(list!=null&& list.size()>0){
            for(int i=0;i<list.size();i++){
                if(!selfphone.replace(" ","").equals(list.get(i).getPhone().replace(" ",""))){
                    ss+=list.get(i).getPhone()+",";
                }
            }
        }

        ss=ss.replace(" ","");
        if(ss.length()>1){
            ss=ss.substring(0,ss.length()-1);
        }

        return ss;
    }


}
