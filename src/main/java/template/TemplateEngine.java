package template;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;

/**
 * テンプレートを解析して、結果文字列を作成する
 */
public class TemplateEngine {
	/** 論理タグ開始 */
	private static final String LOGIC_TAG_START = "$[";
	/** 論理タグ終了 */
	private static final String LOGIC_TAG_END = "]$";
	/** 構文 : IF */
	private static final String LOGIC_IF = "IF";
	/** 構文 : FOREACH */
	private static final String LOGIC_FOREACH = "FOREACH";
	/** プロパティタグ開始 */
	private static final String PROPERTY_TAG_START = "@(";
	/** プロパティタグ終了 */
	private static final String PROPERTY_TAG_END = ")@";
	/** テンプレートディレクトリ */
	private String templateDir;

	/**
	 * コンストラクタ
	 * @param templateDir テンプレートディレクトリ
	 */
	public TemplateEngine(String templateDir) {
		this.templateDir = templateDir;
	}

	/**
	 * コンテキストオブジェクトを参照して、テンプレートを解析する
	 * @param templateFileName テンプレートファイル名
	 * @param context コンテキストオブジェクト
	 * @return 生成後の文字列
	 */
	public String parse(String templateFileName, Object context) throws Exception {
		StringBuilder result = new StringBuilder();
		File file = new File(templateDir + "/" + templateFileName);
		if (!file.exists()) {
			throw new Exception("テンプレートファイルが見つかりません : " + file.getAbsolutePath());
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String lineStr = br.readLine();
			while (lineStr != null) {
				while (existsPropertyTag(lineStr)) {
					lineStr = replacePropertyTag(lineStr, context);
				}
				// readLine strips line endings, so every line, including the last, is ended with a
				// single "\n".
				result.append(lineStr + "\n");
				lineStr = br.readLine();
			}
		} finally {
			if (br != null) {
				br.close();
			}
		}
		return result.toString();
	}

	/**
	 * プロパティタグの存在を確認する
	 * @param line テンプレートファイルの1行文字列
	 * @return true:存在する  false:存在しない
	 */
	private boolean existsPropertyTag(String line) {
		if (line.indexOf(PROPERTY_TAG_START) >= 0 && line.indexOf(PROPERTY_TAG_END, line.indexOf(PROPERTY_TAG_START)) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * プロパティタグを参照して、1行分の文字列を置き換える
	 * @param line テンプレートファイルの1行文字列
	 * @param context コンテキストオブジェクト
	 * @return 置き換え後の文字列
	 */
	private String replacePropertyTag(String line, Object context) throws Exception {
		int tagStartPosition = line.indexOf(PROPERTY_TAG_START);
		// The closing tag is searched from the opening tag on, and the end index adds two characters so
		// the substring also takes in the closing tag. Every identical copy of the tag on the line is
		// replaced; parse calls again for the next tag.
		int tagEndPosition = line.indexOf(PROPERTY_TAG_END, tagStartPosition) + PROPERTY_TAG_END.length();
		String tag = line.substring(tagStartPosition, tagEndPosition);
		String propertyName = tag.replace(PROPERTY_TAG_START, "").replace(PROPERTY_TAG_END, "").trim();
		return line.replace(tag, getPropertyValue(propertyName, context));
	}

	/**
	 * プロパティ名をもとにコンテキストオブジェクトから該当するプロパティ値を返却する (入れ子対応)
	 * @param propertyName プロパティ名
	 * @param context コンテキストオブジェクト
	 * @return 該当するプロパティ値
	 */
	private String getPropertyValue(String propertyName, Object context) throws Exception {
		Object value = context;
		String[] propertyNameArr = propertyName.split("\\.");
		for (int i = 0; i < propertyNameArr.length; i++) {
			try {
				// Only fields declared in the value's own class are found, not inherited ones.
				Field property = value.getClass().getDeclaredField(propertyNameArr[i]);
				property.setAccessible(true);
				value = property.get(value);
			} catch (Exception e) {
				throw new Exception("プロパティ名が不正です : " + propertyName);
			}
		}
		if (value == null) {
			// A null final value is written as an empty string.
			return "";
		}
		return value.toString();
	}
}
