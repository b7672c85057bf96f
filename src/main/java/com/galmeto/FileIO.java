/*
 * Stores small values as files in a SDFighter folder under external storage and reads them back.
 * Init must run first: it records the device's ANDROID_ID and the storage root in mSdPath, and
 * every save and load builds its path as mSdPath + GameFolder + file name. SaveString writes text
 * passed through CryptoUtil.encrypt with SecretKey, while LoadValue, LoadString and LoadValueLong
 * read a whole file, decrypt it with the same key and parse it, falling back to a default on any
 * exception. CheckPhoneID compares the stored PhoneID.cfg content with the current ID and sets
 * m_iMyRegister, which the loader reads.
 */
package com.galmeto;

import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileIO
{
	/**
	 * Built once when the class loads; GetInstance always hands back this same object.
	 */
	private static FileIO m_Instance = new FileIO();  		// 자기 자신의 객체 생성
	
	/**
	 * Null until Init runs, and "unmounted" when external storage is not mounted; every file path
	 * below is built from it.
	 */
	String mSdPath;                			//sd카드 경로 저장 
    boolean m_bSdCardFlag = false;  		//sd카드 장착 여부 
    
    private String DeviceID = "";
    private String MyDeviceID = "";
    /**
     * Set by CheckPhoneID: 0 when no stored ID was loaded and the current one gets saved, 1 when
     * the stored ID matches this device, -1 when it differs.
     */
    public int m_iMyRegister = 0; 			// 처음으로 시작하는 사용자
    public int m_iLoadComplete = 0;
	
    String GameFolder = "/SDFighter/";
    String SecretKey = "SDFighter";
	
	public static FileIO GetInstance()
	{
		return m_Instance;
	}
	
    void Init()
    {
		try
		{
			TelephonyManager tm = (TelephonyManager)GameView.mContext.getSystemService(GameView.mContext.TELEPHONY_SERVICE);
			// Any failure here is swallowed and leaves DeviceID as "", which SaveDeviceID would
			// then write out as an empty file.
			DeviceID = Settings.Secure.getString (GameView.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e)
		{
			
		}

	    //sd카드 상태 및 경로를 저장
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    {
	        m_bSdCardFlag = true;
	        mSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	    }
		else
	    {
	     m_bSdCardFlag = false;
	     mSdPath = "unmounted";
	    }
    }
    
    //sd카드에 파일 쓰기  
    public void FileSave()
    {
    	File dir = new File(mSdPath + GameFolder);
    	// mkdir creates only the last directory level, and its result is ignored, so an existing
    	// folder is not an error.
    	dir.mkdir(); 
    	
    	File file = new File(mSdPath + GameFolder+ "test.txt");	//SET파일을 쓴다
    	
    	try 
    	{
    		FileOutputStream fos = new FileOutputStream(file);
    		try
    		{
    			// FileSave writes this fixed text to test.txt, and FileLoad reads it back only to
    			// log it.
    			fos.write("123456".getBytes());
    		}
    		finally
    		{
    			fos.close();
    		}
    	} 
    	catch (Exception e){} 
    }
    
    //sd카드에 파일 읽기
    public void FileLoad()
    {
    	String str = "";
    	
    	try 
    	{ 
    		FileInputStream fis = new FileInputStream(mSdPath + GameFolder + "test.txt");//SET파일 가져오기  
    		// The buffer is sized by available(), which for a local file is its remaining length;
    		// the loop keeps calling read until it returns 0 or -1.
    		byte[] data = new byte[fis.available()];

    		while (fis.read(data) > 0) 
    		{
 
    		}
    		fis.close();
    		str = new String(data);
    		
    		Define.GetInstance().DebugLog(str);
    	}
    	catch (Exception e) { }
    }
    
    //폰 아이디 저장
    public void SaveDeviceID()
    {
    	File dir = new File(mSdPath + GameFolder);
    	dir.mkdir(); 
    	
    	File file = new File(mSdPath + GameFolder+ "PhoneID.cfg");	//SET파일을 쓴다

        try 
        {
            FileOutputStream fos = new FileOutputStream(file);
            // Written as plain bytes, not through CryptoUtil, so LoadDeviceID can compare it
            // directly with no decrypt step.
            fos.write(DeviceID.getBytes());
            fos.close(); 
        } 
       catch (Exception e){} 
    }
    
    //폰 아이디 로딩
    public void LoadDeviceID()
    {
        File file = new File(mSdPath + GameFolder + "PhoneID.cfg");  
        String str = "";
        
        try 
        { 
            FileInputStream fis = new FileInputStream(mSdPath + GameFolder + "PhoneID.cfg");//SET파일 가져오기  
            byte[] data = new byte[fis.available()];

            while (fis.read(data) != -1) 
            {}
     
            fis.close();
            str = new String(data);
     
            // Only a successful read replaces MyDeviceID; when the file is missing, it keeps its
            // previous value.
            MyDeviceID = str;
        } 
        catch (Exception e) { }
    }
    
    public void SaveString(String filename, String Value)
    {
    	File dir = new File(mSdPath + GameFolder);
    	dir.mkdir(); 
    	
    	File file = new File(mSdPath + GameFolder+ filename);	//SET파일을 쓴다

        try 
        {
        	// Encryption runs before the file is opened, so if encrypt throws, the existing file
        	// is left untouched.
        	String szValue = CryptoUtil.GetInstance().encrypt(SecretKey, Value);
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                fos.write(szValue.getBytes());
            }
            finally
            {
                fos.close();
            }
        } 
        catch (Exception e) {} 
    }
    
    public int LoadValue(String filename, int iBase)
    {
        String str = "";
        int iValue = 0;
        
        try 
        { 
            FileInputStream fis = new FileInputStream(mSdPath + GameFolder + filename);//SET파일 가져오기  
            byte[] data = new byte[fis.available()];

            while (fis.read(data) > 0) 
            {
 
            }
     
            fis.close();
            str = new String(data);
            str = CryptoUtil.GetInstance().decrypt(SecretKey, str);
            // A decrypted "42" returns 42; a missing file, a failed decrypt or text such as "abc"
            // all end in the catch and return iBase.
            iValue = Integer.parseInt(str);
        } 
        catch (Exception e) 
        {
        	iValue = iBase;
        }
        
        return iValue;
    }
    
    public String LoadString(String filename)
    {
    	String str = null;
    	
    	try 
    	{ 
    		FileInputStream fis = new FileInputStream(mSdPath + GameFolder + filename);//SET파일 가져오기  
    		byte[] data = new byte[fis.available()];

    		while (fis.read(data) > 0) 
    		{
    			
    		}

    		fis.close();
    		str = new String(data);
    		str = CryptoUtil.GetInstance().decrypt(SecretKey, str);
    		
    	}
    	catch (Exception e)
    	{
    		// Callers get null for a missing, unreadable or undecryptable file.
    		str = null;
    	}

    	return str;
    }
    
    public long LoadValueLong(String filename)
    {
        String str = "";
        long iValue = 0;
        
        try 
        { 
            FileInputStream fis = new FileInputStream(mSdPath + GameFolder + filename);//SET파일 가져오기  
            byte[] data = new byte[fis.available()];

            while (fis.read(data) > 0) 
            {
 
            }
     
            fis.close();
            str = new String(data);
            str = CryptoUtil.GetInstance().decrypt(SecretKey, str);
            // On any failure iValue stays 0, so a missing file reads the same as a stored 0.
            iValue = Long.parseLong(str);
        } 
        catch (Exception e) {}
        
        return iValue;
    }
    
	String GetRawString(int iRscIndex)
    {
        InputStream fi = GameView.mContext.getResources().openRawResource(iRscIndex);
        
        byte[] buffer = null;
        try 
        {
            buffer = new byte[fi.available()];
            
            fi.read(buffer);
            fi.close();
            // Resource bytes are decoded as EUC-KR; an IOException from reading or decoding makes
            // the method return null.
            return (new String(buffer, "EUC-KR"));
        } 
        catch (IOException e) 
        {
  
        }
        
        return null;
    }
	
    void CheckPhoneID()
    {
    	LoadDeviceID();
    	
    	// Taken when LoadDeviceID left MyDeviceID at its initial value, as when PhoneID.cfg does
    	// not exist; this device's ID is then stored as the registered one.
    	if( MyDeviceID == "" && "".equals(MyDeviceID))
    	{
    		m_iMyRegister = 0; 			// 처음으로 시작하는 사용자
    		SaveDeviceID();
    	}
    	else
    	{
    		// A loaded ID that differs from this device's ANDROID_ID marks the user as
    		// unregistered (-1), which makes Initialize exit the process.
    		boolean bUser = DeviceID.equals(MyDeviceID);
    		
    		if(bUser == true)
    			m_iMyRegister = 1; 		// 기존 사용자
    		else
    			m_iMyRegister = -1; 	// 등록하지 않은 사용자
    	}
    }
    
    public static CharSequence readAsset(String asset, Activity activity)
    {
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new InputStreamReader(activity.getAssets().open(asset)));

            String line;
            StringBuilder buffer = new StringBuilder();
            while((line = in.readLine()) != null)
            {
                // Every line, the last one included, gets '\n' appended, so a file without a
                // trailing newline gains one; any IOException from open or read returns "".
                buffer.append(line).append('\n');
            }
            return buffer;
        } 
        catch(IOException e)
        {
            return "";
        }
        finally
        {
            if(in != null)
            {
                try
                {
                    in.close();
                } 
                catch(IOException e) {}
            }
        }
    }
}
