/*
 * Lets the user change the download method and the apps-per-page count, and writes both into
 * MainMIDlet.config when OK is pressed. Navigator passes this form's commands to
 * handleSettingsCommand, and both commands return to a new start screen.
 */
package unnamed;

import com.norrivia.MainMIDlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class DownloadSettingsForm extends Form
{
	private Command okCommand;
	private Command backCommand;
	private ChoiceGroup downloadModeGroup;
	private TextField itemsPerPageField;

	public DownloadSettingsForm()
	{
		super("设置");
		downloadModeGroup=new ChoiceGroup("下载方式",ChoiceGroup.POPUP);
		itemsPerPageField=new TextField("每页显示应用数",String.valueOf(MainMIDlet.config.itemsPerPage),6,TextField.NUMERIC);
		okCommand=new Command("确定",Command.OK,1);
		backCommand= new Command("返回",Command.BACK,1);
		// The current method is appended first so the popup opens with it selected, so the order
		// of the entries changes with the saved setting.
		if(MainMIDlet.config.downloadMethod==0)
		{
			downloadModeGroup.append("软件内置下载", null);
			downloadModeGroup.append("浏览器下载", null);
		}
		else
		{
			downloadModeGroup.append("浏览器下载", null);
			downloadModeGroup.append("软件内置下载", null);
		}
		this.addCommand(okCommand);
		this.addCommand(backCommand);
		this.append("建议性能较差的机型（S40等）选择浏览器下载");
		this.append(downloadModeGroup);
		this.append(itemsPerPageField);
		this.setCommandListener(MainMIDlet.navigator);
	}

	public final void handleSettingsCommand(Command command)
	{
		if(command==okCommand)
		{
			int selectedIndex = downloadModeGroup.getSelectedIndex();
			String selectedMethod = downloadModeGroup.getString(selectedIndex);
			// Matches on the label because the index depends on the order above: with
			// downloadMethod 1 the browser entry is at index 0, and its label still maps to 1.
			byte mode = (byte) (selectedMethod.equals("浏览器下载")?1:0);
			MainMIDlet.config.downloadMethod = mode;
			// downloadMethod is already assigned when this parse fails, and an empty field also
			// throws NumberFormatException and only shows the error alert.
			try
			{
				MainMIDlet.config.itemsPerPage = Integer.parseInt(this.itemsPerPageField.getString());
			}
			catch(NumberFormatException e)
			{
				Navigator.showError("请输入每页显示应用数");
				return;
			}
			MainMIDlet.navigator.showStartScreen();
			return;
		}
		if(command==backCommand)
		{
			MainMIDlet.navigator.showStartScreen();
		}
	}      
}
