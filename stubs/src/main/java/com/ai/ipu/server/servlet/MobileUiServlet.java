/*
 * Answers GET and POST alike with a page naming the escaped path info.
 */
package com.ai.ipu.server.servlet;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.util.HtmlUtils;

/**
 * Stand-in for the framework's mobile UI servlet: a small page that names the page requested.
 */
public class MobileUiServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String page = request.getPathInfo() == null ? "/" : request.getPathInfo();
        response.setContentType("text/html;charset=UTF-8");
        response.getWriter().write("<html><body><h1>IPU mobile</h1><p>page: " + HtmlUtils.htmlEscape(page)
                + "</p></body></html>");
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        doGet(request, response);
    }
}
