/*
 * Renders greeting.txt from the example directory against a User whose address field is itself an
 * object, then prints the result.
 */
import template.TemplateEngine;

/**
 * README の例 : example/greeting.txt を解析して結果を表示する
 */
public class Example {
	static class Address {
		String city = "Osaka";
		String street = "1-2-3 Umeda";
	}

	static class User {
		String name = "Hanako";
		Address address = new Address();
	}

	public static void main(String[] args) throws Exception {
		System.out.print(new TemplateEngine("example").parse("greeting.txt", new User()));
	}
}
