/*
 * Collects the resolution, storage root, download method and apps-per-page settings into
 * MainMIDlet.config, starts folder creation, and appends the settings as one record before showing
 * the start screen. AppConfig.storageRoots must already be filled when this form is built.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class SetupForm extends Form
{
	private Command nextCommand;
	private ChoiceGroup resolutionGroup,storageGroup,downloadGroup;
	private TextField itemsPerPageField;
	private StringBuffer infoText;
	private Image icon;
	
	public SetupForm() {
		super("系统设置");
        try
        {
        	// A missing icon is ignored, and storage entries then get a null image.
        	icon=Image.createImage("/disk.png");
        }
        catch(Exception e) {}
		itemsPerPageField=new TextField("每页显示应用数","20",6,TextField.NUMERIC);
		nextCommand=new Command("下一步",Command.OK,1);
		//获取当前分辨率信息
		infoText=new StringBuffer();
		infoText.append("当前分辨率:");
		infoText.append(AppConfig.screenWidth);
		infoText.append("*");
		infoText.append(AppConfig.screenHeight);
		resolutionGroup=new ChoiceGroup("屏幕分辨率",ChoiceGroup.POPUP);
		storageGroup=new ChoiceGroup("软件保存位置",ChoiceGroup.POPUP);
		downloadGroup=new ChoiceGroup("下载方式",ChoiceGroup.POPUP);
		for(int i=0;i<AppConfig.resolutionNames.length;i++)
		{
			resolutionGroup.append(AppConfig.resolutionNames[i],null);
		}
		for(int i=0;i<AppConfig.storageRoots.length;i++)
		{
			storageGroup.append(AppConfig.storageRoots[i],icon);
		}
		// Built-in first, then browser, so index 0 stores 0 and index 1 stores 1, which matches
		// the label mapping in DownloadSettingsForm.
		downloadGroup.append("软件内置下载",null);
		downloadGroup.append("浏览器下载",null);
		this.addCommand(nextCommand);
		this.append(infoText.toString());
		this.append(resolutionGroup);
		this.append(storageGroup);
		this.append("建议性能较差的机型（S40等）选择浏览器下载");
		this.append(downloadGroup);
		this.append(itemsPerPageField);
		this.setCommandListener(MainMIDlet.navigator);
    }
	
	public final void handleSetupCommand(Command command)
	{
		if(command==nextCommand) 
		{
              System.out.println(resolutionGroup.getSelectedIndex());
  			  byte dpi=(byte)resolutionGroup.getSelectedIndex();
			  int storageId=storageGroup.getSelectedIndex();
			  byte downloadMethod=(byte)downloadGroup.getSelectedIndex();
			  StringBuffer pathBuilder=new StringBuffer();
			  pathBuilder.append("file://localhost/");
			  pathBuilder.append(AppConfig.storageRoots[storageId]);
			  pathBuilder.append("pyystore/");
			  String storagePath=pathBuilder.toString();
			  MainMIDlet.config.rootPath=storagePath;
			  MainMIDlet.config.dpi=dpi;
			  MainMIDlet.config.downloadMethod=downloadMethod;
			  // Config fields are already assigned when this parse fails, but then no folder is
			  // created and nothing is saved.
			  try
			  {
				  MainMIDlet.config.itemsPerPage=Integer.parseInt(itemsPerPageField.getString());
			  }
			  catch(NumberFormatException e)
			  {
				  Navigator.showError("请输入每页显示应用数");
				  return;
			  }
			  // Runs on its own thread, and the record below is written without waiting for it.
			  new FolderCreator(storagePath).start();
			  try
			{
		   	// A null store or any write error is swallowed, and the start screen is shown either
		   	// way.
		   	RecordStore rs=RecordStoreHelper.openOrCreateStore(MainMIDlet.recordStoreName);
			Config recordHolder=MainMIDlet.config;	
			ByteArrayOutputStream bos = new ByteArrayOutputStream();  
	        DataOutputStream dos = new DataOutputStream(bos);  
	        // Record layout: dpi byte, inputType byte, rootPath as UTF, downloadMethod byte,
	        // itemsPerPage int.
	        dos.writeByte(recordHolder.dpi);
	        dos.writeByte(recordHolder.inputType);
	        dos.writeUTF(recordHolder.rootPath);
	        dos.writeByte(recordHolder.downloadMethod);
	        dos.writeInt(recordHolder.itemsPerPage);
	        dos.flush();  
	        bos.flush();  
	        dos.close();   
	        bos.close();   
	        byte[] data=bos.toByteArray();
			// addRecord appends a new record on each run instead of replacing an earlier one.
			rs.addRecord(data,0,data.length);
			rs.closeRecordStore();
			}
			catch(Exception e){}
			MainMIDlet.navigator.showStartScreen();
		}
	}
}
