/*
 * Each test writes a template into a temporary folder, renders it against a Person, and checks the
 * exact output or exception message.
 */
package template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * TemplateEngine のテスト
 */
public class TemplateEngineTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	static class Address {
		String city = "Tokyo";
	}

	static class Person {
		String name = "Taro";
		int age = 20;
		String note = null;
		Address address = new Address();
	}

	/**
	 * Writes t.txt under the folder root and renders it with an engine rooted there, using a fresh
	 * Person each call.
	 */
	private String parse(String template) throws Exception {
		Files.writeString(new File(dir.getRoot(), "t.txt").toPath(), template);
		return new TemplateEngine(dir.getRoot().getPath()).parse("t.txt", new Person());
	}

	@Test
	public void replacesEveryTagOfEachLine() throws Exception {
		// The expected output shows that spaces inside a tag are ignored, a null field becomes
		// empty, and every line, including the last, ends with a newline.
		assertEquals("Hello Taro, age 20, again Taro\nCity: Tokyo\nNote: []\nno tag here\n",
				parse("Hello @(name)@, age @( age )@, again @(name)@\nCity: @(address.city)@\nNote: [@(note)@]\nno tag here"));
	}

	@Test
	public void errorPaths() throws Exception {
		File missing = new File(dir.getRoot(), "none.txt");
		Exception e = assertThrows(Exception.class,
				() -> new TemplateEngine(dir.getRoot().getPath()).parse("none.txt", new Person()));
		assertEquals("テンプレートファイルが見つかりません : " + missing.getAbsolutePath(), e.getMessage());
		// A nested property that Address lacks stops rendering, and the message names its dotted
		// path.
		e = assertThrows(Exception.class, () -> parse("@(address.zip)@"));
		assertEquals("プロパティ名が不正です : address.zip", e.getMessage());
	}
}
